package app.care.report;

import java.util.ArrayList;
import java.util.stream.Collectors;

import scanconfig.ScanItemIds;

public abstract class DashBoardConstants {
    public static final ArrayList<Integer> typeList = new ArrayList<>();
    public static final ArrayList<Integer> categoryList = new ArrayList<>();
    // Items fixed without the user (full scan only: running apps, junk) and items the user fixes
    // from a card (the quick scan items).
    public static final ArrayList<Integer> autoFixTypes = new ArrayList<>();
    public static final ArrayList<Integer> manualFixTypes = new ArrayList<>();

    // Drops the last decimal digit of an item id to get its category.
    public static Integer toCategory(Integer subCategory) {
        return subCategory.intValue() / 10;
    }

    static {
        // Filled once at class load; both lists are public and mutable.
        typeList.addAll(ScanItemIds.fullScanIds);
        // e.g. quick scan id 123 maps to category 12; duplicate categories are kept.
        categoryList.addAll(ScanItemIds.quickScanIds.stream()
                .map(DashBoardConstants::toCategory).collect(Collectors.toList()));
        manualFixTypes.addAll(ScanItemIds.quickScanIds);
        autoFixTypes.addAll(ScanItemIds.fullScanIds.stream()
                .filter(id -> !ScanItemIds.quickScanIds.contains(id)).collect(Collectors.toList()));
    }
}
