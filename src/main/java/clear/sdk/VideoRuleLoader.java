/*
 * Turns an encoded rule asset into skip names, skip paths and ScanRule objects for the video
 * scanner. readRuleLines opens the asset, passes it through StreamUtils.decrypt with a key from
 * KeyProvider and returns its lines. loadRules splits each line on ";" and branches on the first
 * field. Types 1 to 14 share one layout, with field 7 read as path rules, a name list or not at
 * all depending on type; type 17 carries the directory-scan settings VideoFileScanner uses. The
 * getters return the live lists, so loadRules must run before they are read, and calling it again
 * appends to them.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 加载扫描规则
 */
public class VideoRuleLoader {
    private static final String TAG = "ic";
    /**
     * Kept for readRuleLines, which needs it to open the asset and obtain the key.
     */
    private final Context context;

    /**
     * Filled only by loadRules, in the order lines appear in the asset.
     */
    private final List<ScanRule> rules = new ArrayList<ScanRule>();
    /**
     * Names from type 0 lines, lowercased with Locale.US.
     */
    private final List<String> skipNames = new ArrayList<String>();
    /**
     * Paths from type 15 lines, taken from the third field and lowercased.
     */
    private final List<String> skipPaths = new ArrayList<String>();

    /**
     * Returns the internal list itself, so changes by a caller are seen by this loader too.
     */
    public List<ScanRule> getRules() {
        return rules;
    }

    /**
     * 读取视频扫描规则(需要解密)
     */
    private List<String> readRuleLines(Context context) {
        // A missing asset yields null, and loadRules then leaves every list unchanged.
        InputStream input = AssetUtils.open(context, "o_c_vdo.dat");
        if (input == null) {
            return null;
        }
        // A null stream from the decode step also yields null rather than an empty list.
        InputStream inputStream = StreamUtils.decrypt(input,
                KeyProvider.getKey(context));
        if (inputStream == null) {
            return null;
        }
        // InputStreamReader here uses the platform default charset.
        return StreamUtils.readLines(new InputStreamReader(inputStream));
    }

    public VideoRuleLoader(Context context) {
        this.context = context;
    }

    public List<String> getSkipNames() {
        return skipNames;
    }

    public List<String> getSkipPaths() {
        return skipPaths;
    }

    public void loadRules() {
        List<ScanRule> result = new ArrayList<ScanRule>();
        List<String> lines = readRuleLines(context);
        // No lines means no rules; the three lists keep whatever they already held.
        if (lines == null) {
            return;
        }

        for (String line : lines) {
            // Each line is parsed inside its own try, so a line that is too short for its type or
            // has a non-numeric number is dropped and later lines still load.
            try {
                // Empty lines are skipped; lines whose type is 16 or any value not handled below
                // are read but add nothing.
                if (!TextUtils.isEmpty(line)) {
                    // 每行以";"分隔，第一项为规则类型
                    String[] items = line.split(";");
                    // Two fields suffice only for type 0; other types index further and, if fields
                    // are missing, throw and are dropped by the catch.
                    if (items.length < 2) {
                        continue;
                    }

                    ScanRule rule;
                    // Type 0, e.g. "0;Foo" adds "foo" to skipNames.
                    if (items[0].equals("0")) {
                        skipNames.add(items[1].toLowerCase(Locale.US));
                        continue;
                    } else if (items[0].equals("1")) {
                        // Layout for types 1 to 14: field 1 source, 2 app id as an int, 3 enabled,
                        // 4 delete flag, 5 name key, 6 path key, 7 type-specific list, optional 8
                        // package name.
                        rule = new ScanRule();
                        rule.type = 1;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        // Only the exact value 1 counts as true, so "2" disables the rule.
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        // Locale.US keeps lowercasing independent of the device locale, for
                        // example the Turkish dotted i.
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        // 以"|"分隔，"<"开头或">"结尾
                        String ruleCaseItem[] = items[7].split("\\|");
                        // split drops trailing empty strings, so a field of only "|" yields no
                        // pieces and pathRules stays unset.
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                // A piece with both markers takes this branch and keeps its ">",
                                // e.g. "<a>" gives pattern "a>".
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                // A piece with neither marker is still added, with pattern and
                                // matchStart left at their PathRule defaults.
                                rule.pathRules.add(rule2);
                            }
                        }
                        // The package name is optional; without a ninth field the rule keeps its
                        // default.
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("2")) {
                        rule = new ScanRule();
                        rule.type = 2;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleNameItem[] = items[7].split("\\|");
                        if (ruleNameItem.length > 0) {
                            // The capacity of 2 is only a starting size; any number of names is
                            // kept.
                            rule.names = new ArrayList<String>(2);
                            for (String str : ruleNameItem) {
                                rule.names.add(str);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }
                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("3")) {
                        rule = new ScanRule();
                        rule.type = 3;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleCaseItem[] = items[7].split("\\|");
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                rule.pathRules.add(rule2);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("4")) {
                        rule = new ScanRule();
                        rule.type = 4;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleCaseItem[] = items[7].split("\\|");
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                rule.pathRules.add(rule2);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("5")) {
                        rule = new ScanRule();
                        rule.type = 5;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleNameItem[] = items[7].split("\\|");
                        if (ruleNameItem.length > 0) {
                            rule.names = new ArrayList<String>(2);
                            for (String str : ruleNameItem) {
                                rule.names.add(str);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("6")) {
                        rule = new ScanRule();
                        rule.type = 6;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleCaseItem[] = items[7].split("\\|");
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            // Every piece becomes one PathRule, so "<x|y>" adds two.
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                rule.pathRules.add(rule2);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("7")) {
                        rule = new ScanRule();
                        rule.type = 7;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleNameItem[] = items[7].split("\\|");
                        if (ruleNameItem.length > 0) {
                            rule.names = new ArrayList<String>(2);
                            for (String str : ruleNameItem) {
                                rule.names.add(str);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("8")) {
                        rule = new ScanRule();
                        rule.type = 8;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);

                        // The package name still sits at index 8, so setting it needs a
                        // placeholder in field 7.
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("9")) {
                        rule = new ScanRule();
                        rule.type = 9;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);

                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("10")) {
                        rule = new ScanRule();
                        rule.type = 10;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);

                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("11")) {
                        rule = new ScanRule();
                        rule.type = 11;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);

                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }
                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("12")) {
                        rule = new ScanRule();
                        rule.type = 12;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        // Same start or end marker rules as above, e.g. "abc>" gives pattern "abc"
                        // with matchStart false.
                        String ruleCaseItem[] = items[7].split("\\|");
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                rule.pathRules.add(rule2);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("13")) {
                        rule = new ScanRule();
                        rule.type = 13;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);

                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("14")) {
                        rule = new ScanRule();
                        rule.type = 14;
                        rule.source = items[1];
                        rule.appId = Integer.parseInt(items[2]);
                        rule.enabled = Integer.parseInt(items[3]) == 1;
                        rule.isDelFile = Integer.parseInt(items[4]) == 1;
                        rule.nameKey = items[5].toLowerCase(Locale.US);
                        rule.pathKey = items[6].toLowerCase(Locale.US);
                        String ruleCaseItem[] = items[7].split("\\|");
                        if (ruleCaseItem.length > 0) {
                            rule.pathRules = new ArrayList<IdGenerator.PathRule>(
                                    5);
                            for (String str : ruleCaseItem) {
                                IdGenerator.PathRule rule2 = new IdGenerator.PathRule();
                                if (str.startsWith("<")) {
                                    rule2.pattern = str.substring(1);
                                    rule2.matchStart = true;
                                } else if (str.endsWith(">")) {
                                    rule2.pattern = str.substring(0,
                                            str.length() - 1);
                                    rule2.matchStart = false;
                                }
                                rule.pathRules.add(rule2);
                            }
                        }
                        if (items.length > 8) {
                            rule.packageName = items[8];
                        }

                        rules.add(rule);
                        continue;
                    } else if (items[0].equals("15")) {
                        skipPaths.add(items[2].toLowerCase(Locale.US));
                        continue;
                    } else if (items[0].equals("17")) {
                        rule = new ScanRule();
                        rule.type = 17;
                        rule.source = items[1];
                        if ("*".equals(items[2])) {
                            // "*" becomes the four-letter string "null", not a null reference.
                            rule.packageName = "null";
                        } else {
                            rule.packageName = items[2];
                        }
                        // These splits become the start directories that VideoFileScanner.scan
                        // expands under the root directory.
                        rule.pathSplits = StringUtils.splitToList(items[3],
                                "\\:");
                        // Only 1 enables recursion; the scanner then descends at most to depth 6.
                        rule.recursive = Integer.parseInt(items[4]) == 1;
                        rule.extensions = StringUtils.splitToList(items[5],
                                "\\|");
                        // Unlike the other types, any non-zero value counts as true here, so "2"
                        // sets the delete flag.
                        rule.isDelFile = Integer.parseInt(items[6]) != 0;
                        // "*" leaves the name unset, so the scanner's isEmpty checks skip
                        // info-file and icon handling.
                        if (!"*".equals(items[7])) {
                            rule.infoFileName = items[7];
                        }
                        if (!"*".equals(items[8])) {
                            rule.iconFileName = items[8];
                        }
                        // When set, the scanner collects directory entries under their parent
                        // directory and reports them only after the whole scan.
                        rule.groupByDir = Integer.parseInt(items[9]) == 1;
                        rules.add(rule);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

}
