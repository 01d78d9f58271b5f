package qstile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Quick-settings tiles: the panel binds each declared tile and asks for its state. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyDeclaredTileComesUpWithAState() throws Exception {
        Intent bind = new Intent(TileService.ACTION_QS_TILE).setPackage(app.getPackageName());
        List<ResolveInfo> tiles = app.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(7, tiles.size());
        for (ResolveInfo r : tiles) {
            assertEquals(Manifest.permission.BIND_QUICK_SETTINGS_TILE, r.serviceInfo.permission);
            TileService tile = (TileService) Robolectric.buildService(
                    Class.forName(r.serviceInfo.name).asSubclass(Service.class), bind).create().get();
            tile.onTileAdded();
            tile.onStartListening();
            Tile shown = tile.getQsTile();
            // Nothing is on yet on this device: each tile shows its label, inactive.
            assertEquals(r.serviceInfo.name, Tile.STATE_INACTIVE, shown.getState());
            assertNotNull(shown.getLabel());
            tile.onStopListening();
        }
    }
}
