/*
 * Builds External components by type key from a registry of classes, using each class's
 * no-argument constructor through reflection. For ExtProcess instances it sets the proj field,
 * copies stored parameter values from the shared ConfigurationManager and then calls init. The map
 * overload afterwards writes extra values straight into fields by name. validateComponent checks
 * the configuration recorded for a type, and getComponentInfo reads the ThermoptimComponent
 * annotation; a type must be registered before either create or validate can succeed.
 */
package cyveVia;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.valdatec.Projet;

public class ComponentFactory {
    /**
     * Created lazily by getInstance on the first call and reused for every later call.
     */
    private static ComponentFactory instance;
    /**
     * Maps a type key to its class; registering the same key again replaces the earlier class.
     */
    private Map<String, Class<?>> registeredComponents = new HashMap<String, Class<?>>();
    /**
     * Taken from the ConfigurationManager singleton when this factory is built, so both share one
     * set of stored configurations.
     */
    private ConfigurationManager configManager = ConfigurationManager.getInstance();

    private ComponentFactory() {}

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void registerComponent(String type, Class<?> componentClass) {
        // Rejects any class not assignable to External up front, so the cast in createComponent
        // holds for every registered class.
        if (!External.class.isAssignableFrom(componentClass)) {
            throw new IllegalArgumentException("La classe doit implémenter External");
        }
        registeredComponents.put(type, componentClass);
    }

    //params par default
    public External createComponent(String type, Projet projet) {
        Class<?> componentClass = registeredComponents.get(type);
        // An unknown type throws IllegalArgumentException directly, because this check sits
        // outside the try block that wraps later failures.
        if (componentClass == null) {
            throw new IllegalArgumentException("Type de composant non enregistré: " + type);
        }

        try {
            // Créer l'instance avec le constructeur par défaut
            Constructor<?> constructor = componentClass.getDeclaredConstructor();
            External component = (External) constructor.newInstance();

            // Configurer le composant
            if (component instanceof ExtProcess) {
                ExtProcess extProcess = (ExtProcess) component;
                extProcess.proj = projet;

                // Appliquer la configuration existante si disponible
                configManager.applyConfiguration(component, type);
                component.init();
            }

            return component;
        } catch (Exception e) {
            throw new RuntimeException("Erreur lors de la création du composant: " + type, e);
        }
    }

    // params personnalisés
    public External createComponent(String type, Projet projet, Map<String, Object> parameters) {
        // Parameters are applied after the default path has already run init, so they override
        // configured values but init does not see them.
        External component = createComponent(type, projet);
        applyParameters(component, parameters);
        return component;
    }

    private void applyParameters(External component, Map<String, Object> parameters) {
        Class<?> clazz = component.getClass();
        
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            try {
                // getDeclaredField finds only fields declared on the component's own class, not
                // inherited ones; a missing field or a value of the wrong type is reported on
                // stderr and that entry is skipped while the rest continue.
                Field field = clazz.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                field.set(component, entry.getValue());
            } catch (Exception e) {
                System.err.println("Impossible d'appliquer le paramètre: " + entry.getKey());
            }
        }
    }

    // validation composant
    public ValidationResult validateComponent(String type, Projet projet) {
        ValidationResult result = new ValidationResult();
        
        //classe existe
        if (!registeredComponents.containsKey(type)) {
            result.addError("Type de composant non enregistré: " + type);
            return result;
        }
        
        //config
        ConfigurationManager.ComponentConfig config = configManager.getConfiguration(type);
        // Without a stored configuration the result holds no errors and isValid returns true.
        if (config != null) {
            //  vérifier la présence des points requis
            for (String pointName : config.requiredPoints) {
                try {
                    // A point counts as present if building a PointValdatec for it does not throw.
                    new PointValdatec(projet, pointName);
                } catch (Exception e) {
                    result.addError("Point requis manquant: " + pointName);
                }
            }
            
            // Vérifier les paramètres
            for (ConfigurationManager.ParameterInfo param : config.parameters.values()) {
                // Each parameter is checked against its inclusive bounds using the value stored in
                // the configuration, not the value in any live component.
                if (!param.isValid()) {
                    result.addError("Paramètre invalide: " + param.name + 
                                  " (valeur: " + param.currentValue + 
                                  ", min: " + param.minValue + 
                                  ", max: " + param.maxValue + ")");
                }
            }
        }
        
        return result;
    }

    public Set<String> getAvailableComponents() {
        // Returns the map's live key view, so removing a key through it also drops that
        // registration.
        return registeredComponents.keySet();
    }

    public ComponentInfo getComponentInfo(String type) {
        Class<?> clazz = registeredComponents.get(type);
        // Without the annotation the info keeps a null description, an empty requiredPoints list
        // and both flags false.
        if (clazz == null) return null;

        ComponentInfo info = new ComponentInfo();
        info.type = type;
        info.className = clazz.getName();
        
        // Récupérer les annotations si disponibles
        ThermoptimComponent annotation = clazz.getAnnotation(ThermoptimComponent.class);
        if (annotation != null) {
            info.description = annotation.description();
            info.requiredPoints = Arrays.asList(annotation.requiredPoints());
            info.isThreadable = annotation.isThreadable();
            info.isEmulable = annotation.isEmulable();
        }
        
        return info;
    }

    public static class ValidationResult {
        /**
         * Errors accumulate in call order; getErrors hands out this list itself rather than a
         * copy.
         */
        private List<String> errors = new ArrayList<String>();

        public void addError(String error) {
            errors.add(error);
        }

        public boolean isValid() {
            return errors.isEmpty();
        }

        public List<String> getErrors() {
            return errors;
        }
    }

    public static class ComponentInfo {
        public String type;
        public String className;
        public String description;
        public List<String> requiredPoints = new ArrayList<String>();
        public boolean isThreadable;
        public boolean isEmulable;
    }
}
