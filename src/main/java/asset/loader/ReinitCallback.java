/*
 * Engine callback that logs each new state and the version read from bl.mot under the stored path.
 * It then forwards the state to the owning parser's listener, if one is set. State 2 is reported
 * as 1, and any other value is passed through unchanged, so 3 stays 3.
 */
package asset.loader;

import app.disklog.Log2;
import app.valvivik.ValvivikParser;
import app.dict.search.RecognizerEngine;

public class ReinitCallback implements RecognizerEngine.InitCallback {
    public final ParserContext owner;
    public final String motPath;

    public ReinitCallback(ParserContext outer, String motPath) {
        this.owner = outer;
        this.motPath = motPath;
    }

    @Override
    public void onStateChanged(int newState) {
        Log2.debug("V2ParserImpl", "result is " + newState);
        long fileTimeStampVersion = ValvivikParser.readFileTypeVersion(this.motPath + "bl.mot");
        Log2.debug("V2ParserImpl", "Valvivik resource reinit ok ，motPath:" + this.motPath + "bl.mot, version is " + fileTimeStampVersion);
        var listener = this.owner.parser.listener;
        if (listener != null) {
            listener.onDataChanged(newState == 2 ? 1 : newState);
        }
    }
}
