package app.update;

import app.files.ContextHolder;

public class StorageHelper {

    // 数据
    public ContextHolder storage;

    public StorageHelper(ContextHolder data) {
        this.storage = data;
    }

}
