/*
 * Builds fresh, raw-typed lists of count sources in a fixed order: the payment source, then the
 * application source.
 */
package safetycheck;

import android.content.Context;

import app.payment.PaymentCountProvider;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceFeatures;

public class ProviderList {
    public List getAllProviders(Context context) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PaymentCountSource(context));
        arrayList.add(new ApplicationCountSource(context));

        // PaymentCountProvider is appended last and only when the "paymentsafety" system property
        // is set; otherwise this list matches getDefaultProviders.
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            arrayList.add(new PaymentCountProvider(context));
        }

        return arrayList;
    }

    public List getDefaultProviders(Context context) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new PaymentCountSource(context));
        arrayList.add(new ApplicationCountSource(context));
        return arrayList;
    }
}
