package app.clean.api;

import java.util.List;

/**
 * Options of one scan. paths are the storage roots to scan (a change of roots, or force, rebuilds
 * the scanner); scanPaths are extra folders joined with pathSuffix; scanType 1 is the quick scan,
 * 2 the full one; progressInterval is how often progress is reported (ms); timeOut bounds the scan
 * (ms); snapshotState/snapshotPath say whether and where the scan snapshot is kept.
 */
public class ScanParams {
    public List<String> paths;
    public boolean force;
    public List<String> scanPaths;
    public String pathSuffix;
    public int scanType;
    public boolean scanAllDirs;
    public long progressInterval = 500;
    public long timeOut;
    public int snapshotState;
    public String snapshotPath;
}
