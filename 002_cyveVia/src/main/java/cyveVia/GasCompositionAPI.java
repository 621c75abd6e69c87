package cyveVia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Regroupement des API spécifiques à la composition gazeuse et validation
 * Utilise ThermoptimAPI comme dépendance
 */
public class GasCompositionAPI {
    
    // ===== UTILITAIRES DE COMPOSITION GAZEUSE =====
    
    /**
     * Vérifie si un composant est présent dans la composition gazeuse
     */
    public static boolean containsComponent(Vector gasComposition, String component) {
        return Util.contains(gasComposition, component);
    }
    
    /**
     * Récupère la fraction molaire d'un composant
     */
    public static double getMolarFraction(Vector gasComposition, String component) {
        return Util.molarComp(gasComposition, component);
    }
    
    /**
     * Met à jour la fraction molaire d'un composant
     */
    public static void updateMolarFraction(Vector gasComposition, String component, double fraction) {
        Util.updateMolarComp(gasComposition, component, fraction);
    }
    
    /**
     * Crée une structure de composition gazeuse à partir de composants
     */
    public static Vector createGasComposition(String[] components, double[] molarMasses) {
        // molarMasses needs at least as many entries as components, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int nbComp = components.length;
        Vector vComp = new Vector();
        
        Double[] fracMol = new Double[nbComp];
        Double[] fracMass = new Double[nbComp];
        Double[] molMass = new Double[nbComp];
        
        for (int j = 0; j < nbComp; j++) {
            fracMol[j] = new Double(0.0);
            fracMass[j] = new Double(0.0);
            molMass[j] = new Double(molarMasses[j]);
        }
        
        // The returned Vector is laid out by position: 0 is the component count, 1 is the names
        // array itself (not copied), 2 holds molar fractions, 3 mass fractions and 4 molar masses.
        // For {"H2","H2O"} with masses {2.016, 18.015}, both fraction arrays start at {0.0, 0.0}.
        vComp.addElement(new Integer(nbComp));
        vComp.addElement(components);
        vComp.addElement(fracMol);
        vComp.addElement(fracMass);
        vComp.addElement(molMass);
        
        return vComp;
    }
    
    /**
     * Configure une composition gazeuse avec des fractions molaires
     */
    public static void setMolarFractions(Vector gasComposition, String[] components, double[] fractions) {
        // fractions must be at least as long as components. Values are written one by one with no
        // check that they sum to 1.
        for (int i = 0; i < components.length; i++) {
            updateMolarFraction(gasComposition, components[i], fractions[i]);
        }
    }
    
    // ===== VALIDATION DE COHÉRENCE =====
    
    /**
     * Classe pour stocker les résultats de validation d'un process
     */
    public static class ProcessValidationResult {
        public String processName;
        public String pointName;
        public boolean isValid;
        public double flow;
        public double temperature;
        public double pressure;
    }
    
    /**
     * Classe pour stocker les résultats de validation du process principal
     */
    public static class MainProcessValidationResult extends ProcessValidationResult {
        public double fracH2;
        public double molarMass;
    }
    
    /**
     * Classe pour stocker les résultats d'identification des branches
     */
    public static class BranchIdentificationResult {
        public String o2Process = "";
        public String o2Point = "";
        public String h2h2oProcess = "";
        public String h2h2oPoint = "";
        public String airProcess = "";
        public String airPoint = "";
        public String fuelProcess = "";
        public String fuelPoint = "";
    }
    
    /**
     * Classe pour définir les critères de reconnaissance des branches
     */
    public static class BranchCriteria {
        public boolean pureO2 = false;
        public boolean h2h2oMixture = false;
        public boolean airMixture = false;
        public boolean fuelMixture = false;
        
        // Critères par défaut pour H2O_gazeux / O2
        public static BranchCriteria forHTE() {
            BranchCriteria criteria = new BranchCriteria();
            criteria.pureO2 = true;
            criteria.h2h2oMixture = true;
            return criteria;
        }
        
        // Critères par défaut pour air et combustible
        public static BranchCriteria forSOFC() {
            BranchCriteria criteria = new BranchCriteria();
            criteria.airMixture = true;
            criteria.fuelMixture = true;
            return criteria;
        }
    }
    
    /**
     * Classe principale pour la validation de cohérence
     */
    public static class ConsistencyValidator {
        private ThermoptimAPI api;
        private List<String> errors;
        
        public ConsistencyValidator(ThermoptimAPI api) {
            this.api = api;
            this.errors = new ArrayList<>();
        }
        
        /**
         * Vérifie le nombre de branches spécifique
         */
        public ConsistencyValidator expectBranches(int expectedCount, int actualCount) {
            if (actualCount != expectedCount) {
                errors.add("Error on the number of branches: " + actualCount + 
                          " instead of " + expectedCount);
            }
            // Returns this so checks can be chained. Errors accumulate across all calls on one
            // validator and are never cleared.
            return this;
        }
        
        /**
         * Valide la cohérence d'un process vis-à-vis d'une substance pure
         */
        public ProcessValidationResult validatePureSubstance(String processName, String expectedSubstance) {
            // There are no null checks here, so an unknown process, point or substance throws
            // instead of adding an error. The outlet point is the one tested.
            ThermoptimAPI.ProcessData process = api.getProcess(processName);
            ThermoptimAPI.PointData point = api.getPoint(process.outletPoint);
            ThermoptimAPI.SubstanceData substance = api.getSubstance(point.nomCorps);
            
            ProcessValidationResult result = new ProcessValidationResult();
            result.processName = processName;
            result.pointName = process.outletPoint;
            
            // Vérifier si c'est la substance pure attendue (type 3 = gaz pur)
            result.isValid = (substance.typeSubst == 3 && 
                             point.nomCorps.equals(expectedSubstance));
            
            // Valid only when the substance is type 3 and its name equals expectedSubstance
            // exactly, case included.
            if (!result.isValid) {
                errors.add("Process " + processName + " should have pure " + expectedSubstance + 
                          " but has " + point.nomCorps);
            }
            
            return result;
        }
        
        /**
         * Valide qu'un process contient un mélange gazeux avec des composants spécifiques
         */
        public ProcessValidationResult validateGasMixture(String processName, String[] requiredComponents) {
            ThermoptimAPI.ProcessData process = api.getProcess(processName);
            ThermoptimAPI.PointData point = api.getPoint(process.outletPoint);
            ThermoptimAPI.SubstanceData substance = api.getSubstance(point.nomCorps);
            
            ProcessValidationResult result = new ProcessValidationResult();
            result.processName = processName;
            result.pointName = process.outletPoint;
            result.isValid = false;
            
            // Vérifier si c'est un mélange gazeux (type 4)
            if (substance.typeSubst == 4) {
                // Any type 4 mixture passes; requiredComponents only appear in the error message.
                result.isValid = true;
                // Les composants ne sont pas vérifiés individuellement
                for (String component : requiredComponents) {
                }
            }
            
            if (!result.isValid) {
                errors.add("Process " + processName + " should have gas mixture with components: " + 
                          Arrays.toString(requiredComponents));
            }
            
            return result;
        }
        
        /**
         * Valide le process principal pour le mélange H2/H2O
         */
        public MainProcessValidationResult validateH2H2OMixture(String mainProcessName) {
            MainProcessValidationResult result = new MainProcessValidationResult();
            result.processName = mainProcessName;
            result.isValid = false;
            
            try {
                // Protection anti-crash: vérifier les paramètres
                if (mainProcessName == null || mainProcessName.isEmpty()) {
                    errors.add("Main process name is null or empty");
                    return result;
                }
                
                // This check reads the inlet point, while the branch and pure-substance checks
                // read the outlet point.
                ThermoptimAPI.ProcessData process = api.getProcess(mainProcessName);
                if (process == null || process.inletPoint == null) {
                    errors.add("Cannot get process data for " + mainProcessName);
                    return result;
                }
                
                ThermoptimAPI.PointData point = api.getPoint(process.inletPoint);
                if (point == null || point.nomCorps == null) {
                    errors.add("Cannot get point data for " + process.inletPoint);
                    return result;
                }
                
                ThermoptimAPI.SubstanceData substance = api.getSubstance(point.nomCorps);
                if (substance == null) {
                    errors.add("Cannot get substance data for " + point.nomCorps);
                    return result;
                }
                
                result.pointName = process.inletPoint;
                result.flow = process.flow;
                
                // Vérifier si c'est un mélange gazeux (type 4)
                if (substance.typeSubst == 4) {
                    result.isValid = true;
                    result.fracH2 = Util.molarComp(point.corps.getGasComposition(), "H2");
                    result.molarMass = substance.M;
                }
                
                if (!result.isValid) {
                    errors.add("Main process " + mainProcessName + " should have H2/H2O mixture");
                }
                
            } catch (Exception e) {
                // Any exception from the API calls ends the check with isValid still false. The
                // message is recorded as an error instead of propagating.
                errors.add("Error validating main process: " + e.getMessage());
            }
            
            return result;
        }
        
        /**
         * Identifie les branches spécifiques selon les critères
         */
        public BranchIdentificationResult identifyBranches(String[] branchNames, BranchCriteria criteria) {
            BranchIdentificationResult result = new BranchIdentificationResult();
            
            // Protection anti-crash: vérifier les paramètres
            if (branchNames == null) {
                // A null array returns an all-empty result without adding an error. Blank or
                // unresolved branch names are also skipped silently.
                return result;
            }
            
            try {
                for (String branch : branchNames) {
                    // Protection anti-crash: vérifier le nom de branche
                    if (branch == null || branch.isEmpty()) {
                        continue;
                    }
                
                ThermoptimAPI.ProcessData process = api.getProcess(branch);
                
                // Vérifier si process est null
                if (process == null || process.outletPoint == null) {
                    continue;
                }
                    
                ThermoptimAPI.PointData point = api.getPoint(process.outletPoint);
                
                // Vérifier si point est null ou si nomCorps est null
                if (point == null || point.nomCorps == null || point.nomCorps.isEmpty()) {
                    continue;
                }
                    
                ThermoptimAPI.SubstanceData substance = api.getSubstance(point.nomCorps);
                
                // Vérifier si substance est null
                if (substance == null) {
                    continue;
                }
                
                // Identifier O2 pur (type 3 = gaz pur)
                if (substance.typeSubst == 3) {
                    // With a null criteria no branch is ever matched, and no error is added.
                    if (criteria != null && criteria.pureO2) {
                        // Protection: vérifier que point.nomCorps n'est pas null
                        if (point.nomCorps != null && point.nomCorps.equals("O2")) {
                            // When several branches match, the last one in branchNames wins.
                            result.o2Process = branch;
                            result.o2Point = (process.outletPoint != null) ? process.outletPoint : "";
                        }
                    }
                }
                // Identifier les mélanges gazeux (type 4) : H2/H2O ou air
                else if (substance.typeSubst == 4) {
                    // A type 4 branch is recorded as both H2/H2O and air if both flags are set.
                    // Only the type is tested for H2/H2O; air and fuel are told apart by O2.
                    if (criteria != null && criteria.h2h2oMixture) {
                        result.h2h2oProcess = branch;
                        result.h2h2oPoint = (process.outletPoint != null) ? process.outletPoint : "";
                    }
                    if (criteria != null && (criteria.airMixture || criteria.fuelMixture)) {
                        boolean hasO2 = criteria.fuelMixture
                                && Util.contains(point.corps.getGasComposition(), "O2");
                        if (criteria.airMixture && (!criteria.fuelMixture || hasO2)) {
                            result.airProcess = branch;
                            result.airPoint = (process.outletPoint != null) ? process.outletPoint : "";
                        } else if (criteria.fuelMixture) {
                            result.fuelProcess = branch;
                            result.fuelPoint = (process.outletPoint != null) ? process.outletPoint : "";
                        }
                    }
                }
                }
                
            } catch (Exception e) {
                // An exception stops the loop, and branches matched before it keep their values.
                errors.add("Error identifying branches: " + e.getMessage());
            }
            
            return result;
        }
        
        /**
         * Affiche les résultats de validation
         */
        public void showErrors(Object parent) {
            if (!errors.isEmpty()) {
                String message = String.join("\n", errors);
                // parent must be a java.awt.Component or null, otherwise the cast throws
                // ClassCastException. Nothing is shown when there are no errors.
                JOptionPane.showMessageDialog((java.awt.Component) parent, message);
            }
        }
        
        public boolean hasErrors() {
            return !errors.isEmpty();
        }
        
        public List<String> getErrors() {
            // Returns a copy, so callers cannot alter the validator's own list.
            return new ArrayList<>(errors);
        }
    }
    
    // ===== FACTORIES GÉNÉRIQUES =====
    
    /**
     * Classe pour stocker les résultats de validation H2O/O2
     */
    public static class HTEValidationResult {
        public boolean isValid;
        public List<String> errors;
        public String o2Process;
        public String o2Point;
        public String h2h2oProcess;
        public String h2h2oPoint;
        public String mainProcess;
        public String mainPoint;
        public double flow;
        public double fracH2;
        public double molarMass;
    }
    
    /**
     * Valide la cohérence des process et streams pour l'application H2O/O2
     */
    public static HTEValidationResult validateHTEConsistency(ThermoptimAPI api, 
                                                            String[] branchNames, 
                                                            String mainProcess) {
        // branchNames must be non-null, since its length is read before identifyBranches reaches
        // its own null check. Exactly two branches are expected; any other count adds an error,
        // but validation carries on.
        ConsistencyValidator validator = new ConsistencyValidator(api);
        HTEValidationResult result = new HTEValidationResult();
        
        // Vérifier le nombre de branches
        validator.expectBranches(2, branchNames.length);
        
        // Identifier les branches O2 et H2/H2O
        BranchIdentificationResult branches = validator.identifyBranches(branchNames, 
                                                                        BranchCriteria.forHTE());
        // Unmatched fields stay as the empty string from BranchIdentificationResult, never null.
        result.o2Process = branches.o2Process;
        result.o2Point = branches.o2Point;
        result.h2h2oProcess = branches.h2h2oProcess;
        result.h2h2oPoint = branches.h2h2oPoint;
        
        // Valider le process principal
        MainProcessValidationResult mainResult = validator.validateH2H2OMixture(mainProcess);
        result.mainProcess = mainProcess;
        // After an early return in the main check, mainPoint here is null and the numeric fields
        // are 0.
        result.mainPoint = mainResult.pointName;
        result.flow = mainResult.flow;
        result.fracH2 = mainResult.fracH2;
        result.molarMass = mainResult.molarMass;
        
        // Read only after every check has run, because each validator step only appends to the
        // shared error list. Moving this line up would miss errors added later.
        result.isValid = !validator.hasErrors();
        result.errors = validator.getErrors();
        
        return result;
    }
}
