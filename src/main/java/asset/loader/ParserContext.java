/*
 * Pairs a V2Parser with a context so update handlers can reach the parser, whose listener a reinit
 * callback notifies.
 */
package asset.loader;

import android.content.Context;

import configupdate.ContextAware;

public class ParserContext implements ContextAware {
    public final V2Parser parser;
    public final Context context;

    public ParserContext(V2Parser parser, Context context) {
        this.parser = parser;
        this.context = context;
    }
}
