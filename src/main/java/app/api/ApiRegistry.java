/*
 * Assembles the providers that answer plugin method calls, creating new instances in a fixed
 * order; the Context goes only to the constructors that take it.
 */
package app.api;

import android.content.Context;

import settings.MemoryFormatUtils;
import settings.SettingsDcApi;
import settings.SubscriptionUtils;
import settings.ExcludeListener;
import settings.AppRepository;

import app.reboot.PririDexUtils;
import app.security.AppSecurityApi;
import app.repair.PritaRenDcProvider;
import iafd.api.IafdDcApi;
import app.util5.StorageDcApi;
import app.datausage2.DataUsageProvider;
import app.background.RamDcApiHandler;
import app.fas.FasDataDcApi;

import java.util.ArrayList;

public class ApiRegistry {

    /**
     * Returns a fresh list of new instances on every call, so two calls share no provider objects;
     * the add order below is the list order.
     */
    public ArrayList createApis(Context context) {
        ArrayList apiList = new ArrayList();

        apiList.add(new FasDataDcApi());

        apiList.add(new RamDcApiHandler());

        apiList.add(new MemoryFormatUtils(context));

        apiList.add(new SubscriptionUtils(context));

        apiList.add(new ExcludeListener());

        apiList.add(new AppRepository());

        apiList.add(new SettingsDcApi());

        apiList.add(new PririDexUtils());

        apiList.add(new AppSecurityApi());

        apiList.add(new PritaRenDcProvider());

        apiList.add(new IafdDcApi());

        apiList.add(new AnomalyDcApi());
        apiList.add(new StorageDcApi());

        apiList.add(new DataUsageProvider(context));
        apiList.add(new BlockCallMsgPathApi());

        return apiList;
    }
}
