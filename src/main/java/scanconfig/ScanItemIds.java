/*
 * Builds the scan item id lists once, when the class loads, and keeps the result for the whole
 * process. Device checks decide which ids are included. A system property removes 2210 when set,
 * another adds 2810 and 2910, a platform check adds 2610, and Wi-Fi-only devices lose 3110 and
 * 3210. The quick list repeats the full list without 1110 and 1210, with 2710 moved to the end.
 * basicIds and extendedIds hold a second, smaller numbering, and extendedIds drops 5 and 6 on
 * Wi-Fi-only devices.
 */
package scanconfig;

import java.util.ArrayList;

import app.util5.DeviceInfoUtils;

import app.util6.DeviceFeatures;

public abstract class ScanItemIds {
    public enum Level2 {
        LOW, MIDDLE, HIGH;

        /**
         * Returns a new array each call, in the same order as the declaration.
         */
        public static Level2[] getAll() {
            return new Level2[]{LOW, MIDDLE, HIGH};
        }
    }

    // full scan item id
    public static final ArrayList<Integer> fullScanIds = new ArrayList<>();
    // quick scan item id
    public static final ArrayList<Integer> quickScanIds = new ArrayList<>();

    public static final ArrayList<Integer> basicIds = new ArrayList<>();
    public static final ArrayList<Integer> extendedIds = new ArrayList<>();

    static {
        // Insertion order is kept, so the order of these calls is the order in which callers
        // iterate the ids.
        fullScanIds.add(1110);
        fullScanIds.add(1210);
        if (!DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) {
            fullScanIds.add(2210);
        }
        fullScanIds.add(2310);
        fullScanIds.add(2410);
        fullScanIds.add(2510);
        if (DeviceFeatures.isPlatform145()) {
            fullScanIds.add(2610);
        }
        fullScanIds.add(2710);
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            fullScanIds.add(2810);
            fullScanIds.add(2910);
        }
        if (!DeviceInfoUtils.isWifiOnlyDevice()) {
            fullScanIds.add(3110);
            fullScanIds.add(3210);
        }
        fullScanIds.add(3310);
        fullScanIds.add(3410);
        fullScanIds.add(3510);

        if (!DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) {
            quickScanIds.add(2210);
        }
        quickScanIds.add(2310);
        quickScanIds.add(2410);
        quickScanIds.add(2510);
        if (DeviceFeatures.isPlatform145()) {
            quickScanIds.add(2610);
        }
        if (DeviceFeatures.isSystemPropertySet("paymentsafety")) {
            quickScanIds.add(2810);
            quickScanIds.add(2910);
        }
        if (!DeviceInfoUtils.isWifiOnlyDevice()) {
            quickScanIds.add(3110);
            quickScanIds.add(3210);
        }
        quickScanIds.add(3310);
        quickScanIds.add(3410);
        quickScanIds.add(3510);
        quickScanIds.add(2710);

        basicIds.add(1);
        basicIds.add(2);
        basicIds.add(3);
        basicIds.add(4);

        // This is the same Wi-Fi-only check that decides 3110 and 3210 in both scan lists.
        if (!DeviceInfoUtils.isWifiOnlyDevice()) {
            extendedIds.add(5);
            extendedIds.add(6);
        }

        extendedIds.add(7);
        extendedIds.add(8);
        extendedIds.add(9);
        extendedIds.add(10);
        extendedIds.add(11);
    }
}
