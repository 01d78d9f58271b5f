/*
 * Contract for one request method, which builds a result bundle from parsed and raw arguments.
 */
package request.handler;

import android.content.Context;
import android.os.Bundle;

public interface RequestMethod {
    Bundle invoke(Context context, Object parsedArgs, String args, Bundle bundle);
}
