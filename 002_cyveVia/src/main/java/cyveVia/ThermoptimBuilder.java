/*
 * Gathers, through chained calls, the parameters, point names and process names a component needs,
 * then checks them in validate against the Projet given at construction. Each with/require method
 * mutates this builder and returns it, so requirements must be added before validate runs.
 * validate reads the project's current state on every call and returns a fresh ValidationResult.
 * The builder also hands out PointValdatec instances bound to the same Projet, and ProcessBuilder
 * objects that hold a process's flow and efficiency under fixed keys.
 */
package cyveVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.valdatec.Projet;

/**
 * Classe utilitaire pour simplifier la création d'instances Thermoptim
 */
public class ThermoptimBuilder {
    private Projet projet;
    /**
     * Keyed by name. validate reports only entries whose value is null, so a name never passed to
     * withParameter is not reported.
     */
    private Map<String, Object> parameters;
    /**
     * Kept in insertion order with duplicates, so requiring a missing name twice yields two
     * identical errors.
     */
    private List<String> requiredPoints;
    private List<String> requiredProcesses;

    public ThermoptimBuilder(Projet projet) {
        this.projet = projet;
        this.parameters = new HashMap<>();
        this.requiredPoints = new ArrayList<>();
        this.requiredProcesses = new ArrayList<>();
    }

    /**
     * Définit un paramètre
     */
    public ThermoptimBuilder withParameter(String name, Object value) {
        // A repeated name replaces the earlier value.
        parameters.put(name, value);
        return this;
    }

    /**
     * Ajoute un point requis
     */
    public ThermoptimBuilder requirePoint(String pointName) {
        requiredPoints.add(pointName);
        return this;
    }

    /**
     * Ajoute un processus requis
     */
    public ThermoptimBuilder requireProcess(String processName) {
        requiredProcesses.add(processName);
        return this;
    }

    /**
     * Crée un point Thermoptim
     */
    public PointValdatec createPoint(String name) {
        try {
            // Créer le point avec args vide
            PointValdatec point = new PointValdatec("");
            point.setProjet(projet);  // Si vous avez besoin de passer le projet
            point.setPointName(name);
            
            return point;
        } catch (Exception e) {
            // Any failure while building or configuring the point is rethrown unchecked, carrying
            // the point name.
            throw new RuntimeException("Erreur lors de la création du point: " + name, e);
        }
    }

    /**
     * Crée un processus Thermoptim
     */
    public ProcessBuilder createProcess(String name, String type) {
        return new ProcessBuilder(projet, name, type);
    }

    /**
     * Classe pour la construction de processus
     */
    public static class ProcessBuilder {
        private Projet projet;
        private String name;
        private String type;
        /**
         * Flow and efficiency live under the keys "debit" and "rendement"; calling withFlow twice
         * keeps only the last value.
         */
        private Map<String, Double> parameters;

        public ProcessBuilder(Projet projet, String name, String type) {
            this.projet = projet;
            this.name = name;
            this.type = type;
            this.parameters = new HashMap<>();
        }

        public ProcessBuilder withFlow(double flow) {
            parameters.put("debit", flow);
            return this;
        }

        public ProcessBuilder withEfficiency(double efficiency) {
            parameters.put("rendement", efficiency);
            return this;
        }

        public void update() {
        }
    }

    /**
     * Classe pour la validation des paramètres
     */
    public static class ValidationResult {
        private List<String> errors;

        public ValidationResult() {
            this.errors = new ArrayList<>();
        }

        public void addError(String error) {
            errors.add(error);
        }

        public boolean isValid() {
            return errors.isEmpty();
        }

        public List<String> getErrors() {
            // Returns the internal list itself, so errors added through it later change what
            // isValid reports.
            return errors;
        }
    }

    /**
     * Valide les paramètres requis
     */
    public ValidationResult validate() {
        ValidationResult result = new ValidationResult();

        // Vérifier les paramètres requis
        for (String param : parameters.keySet()) {
            if (parameters.get(param) == null) {
                result.addError("Paramètre requis manquant: " + param);
            }
        }

        // Vérifier les points requis
        for (String point : requiredPoints) {
            if (!projet.getVecteurPtsCalc().contains(point)) {
                result.addError("Point requis manquant: " + point);
            }
        }

        // Vérifier les processus requis
        List<String> processes = java.util.Arrays.asList(projet.getProcessList());
        for (String process : requiredProcesses) {
            if (!processes.contains(process))
                result.addError("Processus requis manquant: " + process);
        }

        return result;
    }
}
