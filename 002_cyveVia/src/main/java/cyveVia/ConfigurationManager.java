/*
 * Keeps one ComponentConfig per component type, built from the ThermoptimComponent annotation on a
 * component's class and the Parameter annotations on its fields. registerComponent must run first:
 * loadConfiguration only updates parameters already recorded, and applyConfiguration writes values
 * only into fields whose Parameter name matches a recorded one. Configurations are written to and
 * read from text files of name=value lines with # comments. A single shared instance, also used by
 * ComponentFactory, holds all of this state.
 */
package cyveVia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gestionnaire de configuration pour la persistance des paramètres
 */
public class ConfigurationManager {
    /**
     * Created lazily by getInstance on the first call; every caller shares it and its map.
     */
    private static ConfigurationManager instance;
    /**
     * Keyed by the annotation's type value; registering another component with the same type
     * replaces the entry.
     */
    private Map<String, ComponentConfig> configurations = new HashMap<String, ComponentConfig>();

    private ConfigurationManager() {}

    public static ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    public void registerComponent(Object component) {
        Class<?> clazz = component.getClass();
        ThermoptimComponent annotation = clazz.getAnnotation(ThermoptimComponent.class);
        
        // Classes without the annotation are ignored, leaving no configuration for them.
        if (annotation != null) {
            ComponentConfig config = new ComponentConfig();
            config.type = annotation.type();
            config.description = annotation.description();
            config.requiredPoints = Arrays.asList(annotation.requiredPoints());
            config.requiredProcesses = Arrays.asList(annotation.requiredProcesses());
            
            // Extraire les annotations des paramètres
            extractParameters(component, config);
            
            configurations.put(annotation.type(), config);
        }
    }

    private void extractParameters(Object component, ComponentConfig config) {
        // Only fields declared on the component's own class are scanned, not inherited ones.
        Field[] fields = component.getClass().getDeclaredFields();
        
        for (Field field : fields) {
            Parameter paramAnnotation = field.getAnnotation(Parameter.class);
            if (paramAnnotation != null) {
                field.setAccessible(true);
                try {
                    ParameterInfo paramInfo = new ParameterInfo();
                    paramInfo.name = paramAnnotation.name();
                    paramInfo.description = paramAnnotation.description();
                    paramInfo.defaultValue = paramAnnotation.defaultValue();
                    // currentValue is a snapshot taken at registration through getDouble, which
                    // widens numeric primitives; later changes to the field are not seen here.
                    paramInfo.currentValue = field.getDouble(component);
                    paramInfo.minValue = paramAnnotation.minValue();
                    paramInfo.maxValue = paramAnnotation.maxValue();
                    paramInfo.unit = paramAnnotation.unit();
                    
                    // Parameters are keyed by annotation name, so two fields sharing a name leave
                    // only the one scanned last.
                    config.parameters.put(paramInfo.name, paramInfo);
                } catch (IllegalAccessException e) {
                    System.err.println("Erreur d'accès au paramètre: " + field.getName());
                }
            }
        }
    }

    public void saveConfiguration(String componentType, String filename) {
        ComponentConfig config = configurations.get(componentType);
        // An unregistered type writes nothing, and the file is neither created nor truncated.
        if (config != null) {
            try (PrintWriter writer = new PrintWriter(new FileWriter(filename))) {
                writer.println("# Configuration pour " + componentType);
                writer.println("type=" + config.type);
                writer.println("description=" + config.description);
                
                // Parameters come out in HashMap order, each line as name=value # description
                // (unit), the form loadConfiguration parses.
                for (ParameterInfo param : config.parameters.values()) {
                    writer.println(param.name + "=" + param.currentValue + 
                                 " # " + param.description + " (" + param.unit + ")");
                }
            } catch (IOException e) {
                System.err.println("Erreur de sauvegarde: " + e.getMessage());
            }
        }
    }

    public void loadConfiguration(String componentType, String filename) {
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line;
            // With no registered config the file is still read but nothing changes.
            ComponentConfig config = configurations.get(componentType);
            
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                
                // Only the text between the first and second '=' is used, cut at the first '#':
                // "pressure=2.5 # inlet (bar)" gives 2.5; the type= and description= lines pass
                // through unless a parameter has one of those names.
                String[] parts = line.split("=");
                if (parts.length >= 2) {
                    String paramName = parts[0].trim();
                    String valueStr = parts[1].split("#")[0].trim();
                    
                    // Lines naming unknown parameters are ignored, so loading never adds
                    // parameters.
                    if (config != null && config.parameters.containsKey(paramName)) {
                        try {
                            double value = Double.parseDouble(valueStr);
                            config.parameters.get(paramName).currentValue = value;
                        } catch (NumberFormatException nfe) {
                            System.err.println("Valeur invalide pour " + paramName + ": " + valueStr);
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("Erreur de chargement: " + e.getMessage());
        }
    }

    public void applyConfiguration(Object component, String componentType) {
        // Fields are matched by their Parameter annotation name and written with setDouble without
        // checking min and max; out-of-range values surface only through
        // ComponentFactory.validateComponent.
        ComponentConfig config = configurations.get(componentType);
        if (config == null) return;
        
        Field[] fields = component.getClass().getDeclaredFields();
        for (Field field : fields) {
            Parameter paramAnnotation = field.getAnnotation(Parameter.class);
            if (paramAnnotation != null) {
                ParameterInfo paramInfo = config.parameters.get(paramAnnotation.name());
                if (paramInfo != null) {
                    field.setAccessible(true);
                    try {
                        field.setDouble(component, paramInfo.currentValue);
                    } catch (IllegalAccessException e) {
                        System.err.println("Erreur d'application du paramètre: " + field.getName());
                    }
                }
            }
        }
    }

    public ComponentConfig getConfiguration(String componentType) {
        return configurations.get(componentType);
    }

    public Set<String> getRegisteredComponents() {
        // Returns the map's live key view, not a copy.
        return configurations.keySet();
    }

    public static class ComponentConfig {
        public String type;
        public String description;
        public List<String> requiredPoints = new ArrayList<String>();
        public List<String> requiredProcesses = new ArrayList<String>();
        public Map<String, ParameterInfo> parameters = new HashMap<String, ParameterInfo>();
    }

    public static class ParameterInfo {
        public String name;
        public String description;
        public double defaultValue;
        public double currentValue;
        public double minValue;
        public double maxValue;
        public String unit;
        
        public boolean isValid() {
            // Both bounds are inclusive: with min 0 and max 10, 10 passes and 10.1 fails; NaN
            // fails both comparisons and counts as invalid.
            return currentValue >= minValue && currentValue <= maxValue;
        }
    }
}
