/*
 * Collects consistency errors for mixer and divider nodes while working out which connected
 * process carries which stream. Each check reads process properties through node.proj and loads a
 * point into the node with getPointProperties and getSubstProperties. It then classifies the
 * stream by typeSubst, nomCorps and gas composition, which leaves the node's point and substance
 * fields holding the last point examined. Checks add messages to one shared list instead of
 * throwing, and hasErrors, showErrors and getErrors report that list. Results come back in small
 * holder classes, where empty strings mean a stream was not found.
 */
package cyveVia;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class MixerDividerValidator {
    private ExtNode node;
    /**
     * Messages are kept in the order the checks ran and are never cleared, so one validator
     * accumulates them across all calls.
     */
    private List<String> errors;

    public MixerDividerValidator(ExtNode node) {
        this.node = node;
        this.errors = new ArrayList<>();
    }

    /**
     * Returns this so checks can be chained; a mismatch only records a message.
     */
    public MixerDividerValidator expectBranches(int expectedCount, int actualCount) {
        if (actualCount != expectedCount) {
            errors.add("Error on the number of branches: " + actualCount + " instead of " + expectedCount);
        }
        return this;
    }

    /**
     * Scans the upstream point of each branch. A typeSubst 3 O2 stream becomes the O2 branch, and
     * a typeSubst 4 mixture of exactly H2 and H2O becomes the H2/H2O branch. When several branches
     * match, the last one wins, and branches matching neither are skipped.
     */
    public HTEBranchResult identifyHTEBranches(String[] branches) {
        HTEBranchResult result = new HTEBranchResult();
        
        // Null or empty input records an error and returns a result whose fields are all empty.
        if (branches == null || branches.length == 0) {
            errors.add("No branches provided");
            return result;
        }

        for (String branch : branches) {
            String[] args = {"process", branch};
            Vector vBranch = node.proj.getProperties(args);
            String amont = (String) vBranch.elementAt(1);
            
            node.getPointProperties(amont);
            node.getSubstProperties(node.nomCorps);
            
            if (node.typeSubst == 3 && node.nomCorps.equals("O2")) {
                result.o2Process = branch;
                result.o2Point = amont;
            } else if (node.typeSubst == 4) {
                Vector vComp = node.lecorps.getGasComposition();
                // Element 1 of the composition vector holds the component names; requiring length
                // 2 rules out mixtures with extra species.
                String[] components = (String[]) vComp.elementAt(1);
                if (components.length == 2 && 
                    Util.contains(vComp, "H2") && 
                    Util.contains(vComp, "H2O")) {
                    result.h2h2oProcess = branch;
                    result.h2h2oPoint = amont;
                }
            }
        }

        if (result.o2Process.isEmpty() || result.h2h2oProcess.isEmpty()) {
            errors.add("Error on at least one of the branch substances");
        }

        return result;
    }

    /**
     * Reads the mass flow (element 3) and the point at element 2, and records that point's
     * temperature, pressure and enthalpy in every case. The H2 molar fraction, molar mass and
     * isValid are set only for a two-component H2/H2O mixture; otherwise they keep their defaults
     * of zero and false.
     */
    public HTEMainProcessResult validateHTEMainProcess(String mainProcess) {
        HTEMainProcessResult result = new HTEMainProcessResult();
        
        // Получаем свойства основного процесса
        String[] args = {"process", mainProcess};
        Vector vPropMain = node.proj.getProperties(args);
        
        result.massFlow = (Double) vPropMain.elementAt(3);
        result.entreePoint = (String) vPropMain.elementAt(2);
        
        // Получаем свойства точки входа
        node.getPointProperties(result.entreePoint);
        result.Tentree = node.Tpoint;
        result.Pentree = node.Ppoint;
        result.Hentree = node.Hpoint;
        
        // Проверяем состав вещества
        node.getSubstProperties(node.nomCorps);
        if (node.typeSubst == 4) {
            Vector inputComp = node.lecorps.getGasComposition();
            String[] components = (String[]) inputComp.elementAt(1);
            if (components.length == 2 && 
                Util.contains(inputComp, "H2") && 
                Util.contains(inputComp, "H2O")) {
                result.fracH2entree = Util.molarComp(inputComp, "H2");
                result.Minlet = node.Msubst;
                result.isValid = true;
            }
        }

        if (!result.isValid) {
            errors.add("Error on main process substance composition");
        }

        return result;
    }

    /**
     * Classifies each branch by its point at element 2. A mixture containing N2 and O2 is air,
     * otherwise one containing H2O is fuel; because air is tested first, air carrying H2O still
     * counts as air. Non-mixtures are ignored, and the last match wins.
     */
    public SOFCInletBranchResult identifySOFCInletBranches(String[] branches) {
        SOFCInletBranchResult result = new SOFCInletBranchResult();
        
        if (branches == null || branches.length == 0) {
            errors.add("No branches provided");
            return result;
        }

        for (String branch : branches) {
            String[] args = {"process", branch};
            Vector vBranch = node.proj.getProperties(args);
            String aval = (String) vBranch.elementAt(2);
            
            node.getPointProperties(aval);
            node.getSubstProperties(node.nomCorps);
            
            if (node.typeSubst == 4) {
                Vector vComp = node.lecorps.getGasComposition();
                if (Util.contains(vComp, "N2") && Util.contains(vComp, "O2")) {
                    result.inletAirProcess = branch;
                    result.inletAirPoint = aval;
                } else if (Util.contains(vComp, "H2O")) {
                    result.inletFuelProcess = branch;
                    result.inletFuelPoint = aval;
                }
            }
        }

        if (result.inletAirProcess.isEmpty() || result.inletFuelProcess.isEmpty()) {
            errors.add("Error on at least one of the branch substances");
        }

        return result;
    }

    /**
     * Uses the upstream point (element 1). Pure O2, or any mixture containing N2, is air; every
     * other mixture is fuel; other non-mixture substances are ignored.
     */
    public SOFCOutletBranchResult identifySOFCOutletBranches(String[] branches) {
        SOFCOutletBranchResult result = new SOFCOutletBranchResult();
        
        if (branches == null || branches.length == 0) {
            errors.add("No branches provided");
            return result;
        }

        for (String branch : branches) {
            String[] args = {"process", branch};
            Vector vBranch = node.proj.getProperties(args);
            String amont = (String) vBranch.elementAt(1);
            
            node.getPointProperties(amont);
            node.getSubstProperties(node.nomCorps);
            
            if (node.typeSubst == 3 && node.nomCorps.equals("O2")) {
                result.outletAirProcess = branch;
                result.outletAirPoint = amont;
            } else if (node.typeSubst == 4) {
                Vector vComp = node.lecorps.getGasComposition();
                if (Util.contains(vComp, "N2")) {
                    result.outletAirProcess = branch;
                    result.outletAirPoint = amont;
                } else {
                    result.outletFuelProcess = branch;
                    result.outletFuelPoint = amont;
                }
            }
        }

        if (result.outletFuelProcess.isEmpty() || result.outletAirProcess.isEmpty()) {
            errors.add("Error on at least one of the branch substances");
        }

        return result;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * Joins the messages with newlines into one dialog. The dialog is parented on the divider or
     * mixer window field when the node is one of those types, and has no parent otherwise.
     */
    public void showErrors() {
        if (hasErrors()) {
            String message = String.join("\n", errors);
            if (node instanceof ExtDivider) {
                JOptionPane.showMessageDialog(((ExtDivider) node).de, message);
            } else if (node instanceof ExtMixer) {
                JOptionPane.showMessageDialog(((ExtMixer) node).me, message);
            } else {
                JOptionPane.showMessageDialog(null, message);
            }
        }
    }

    public List<String> getErrors() {
        // Returns a copy, so callers cannot change the collected messages.
        return new ArrayList<>(errors);
    }

    // Result classes
    public static class HTEBranchResult {
        /**
         * An empty string marks a stream not found; the identify methods test isEmpty on these
         * fields.
         */
        public String o2Process = "";
        public String o2Point = "";
        public String h2h2oProcess = "";
        public String h2h2oPoint = "";
    }

    public static class HTEMainProcessResult {
        /**
         * Becomes true only when validateHTEMainProcess finds exactly H2 and H2O.
         */
        public boolean isValid = false;
        public double massFlow;
        public String entreePoint;
        public double Tentree;
        public double Pentree;
        public double Hentree;
        public double fracH2entree;
        public double Minlet;
    }

    public static class SOFCInletBranchResult {
        /**
         * Empty until a matching branch is found; identifySOFCInletBranches reports an error if
         * either process stays empty.
         */
        public String inletAirProcess = "";
        public String inletAirPoint = "";
        public String inletFuelProcess = "";
        public String inletFuelPoint = "";
    }

    public static class SOFCOutletBranchResult {
        /**
         * Empty until a matching branch is found. Later matches overwrite earlier ones, since both
         * the O2 test and the N2 test fill these air fields.
         */
        public String outletAirProcess = "";
        public String outletAirPoint = "";
        public String outletFuelProcess = "";
        public String outletFuelPoint = "";
    }
}
