/*
 * Lists the dump modules in the order SmDumper collects and prints them, from the boot-info header
 * to the database module and Sdk360Checker.
 */
package app.dump;

import java.util.ArrayList;

public class DumpModuleList {
    public ArrayList createModules() {
        ArrayList<DumpModule> modules = new ArrayList<>(9);
        modules.add(new BootInfoModule());
        modules.add(new GeneralInfoModule());
        modules.add(new AutoOptModule());
        modules.add(new JalriLorModule());
        modules.add(new EnhancedCpuModule());
        modules.add(new PerformanceOptimizationModule());
        modules.add(new SharedPrefModule());
        modules.add(new DatabaseModule());
        modules.add(new Sdk360Checker());
        return modules;
    }
}
