/*
 * Writes Markdown and properties-style text files that describe external components.
 * generateFullDocumentation gets the component types from the ComponentFactory singleton. For each
 * type it merges factory metadata with ConfigurationManager parameter data into one section, which
 * ends with a generated Java usage snippet. generateConfigurationTemplate writes one component's
 * parameters as commented key=value lines, and generateAPIDocumentation writes fixed reference
 * text with no lookups. Each public entry point opens and overwrites its own output file and
 * reports I/O failures on standard error instead of throwing.
 */
package cyveVia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Générateur de documentation pour les composants externes
 */
public class DocumentationGenerator {
    
    /**
     * Génère une documentation complète pour tous les composants
     */
    public static void generateFullDocumentation(String outputPath) {
        // Both singletons are fetched once and passed down, so every component section reads from
        // the same factory and configuration instances.
        ComponentFactory factory = ComponentFactory.getInstance();
        ConfigurationManager configManager = ConfigurationManager.getInstance();
        
        // FileWriter replaces any existing file at outputPath, and try-with-resources closes the
        // writer even if a section fails. PrintWriter methods do not throw IOException, so the
        // catch below only sees failures to open the file.
        try (PrintWriter writer = new PrintWriter(new FileWriter(outputPath))) {
            writer.println("# Documentation des Composants Externes Thermoptim");
            writer.println();
            // Date.toString gives the generation timestamp in the JVM's default time zone.
            writer.println("Générée automatiquement le " + new Date());
            writer.println();
            
            // Sections follow the iteration order of getAvailableComponents, and a blank line
            // separates consecutive sections.
            for (String componentType : factory.getAvailableComponents()) {
                generateComponentDocumentation(writer, componentType, factory, configManager);
                writer.println();
            }
            
        } catch (IOException e) {
            System.err.println("Erreur de génération de documentation: " + e.getMessage());
        }
    }
    
    /**
     * Génère la documentation pour un composant spécifique
     */
    private static void generateComponentDocumentation(PrintWriter writer, String type, 
                                                     ComponentFactory factory, 
                                                     ConfigurationManager configManager) {
        ComponentFactory.ComponentInfo info = factory.getComponentInfo(type);
        // The factory and the configuration manager are queried independently, so a type may have
        // metadata, parameters, both or neither. Each block below is guarded separately.
        ConfigurationManager.ComponentConfig config = configManager.getConfiguration(type);
        
        writer.println("## " + type);
        writer.println();
        
        // When the factory has no info for this type, the description, class, capabilities and
        // points are all omitted, but the parameter table and usage example are still written.
        if (info != null) {
            writer.println("**Description:** " + info.description);
            writer.println();
            writer.println("**Classe:** `" + info.className + "`");
            writer.println();
            
            List<String> capabilities = new ArrayList<String>();
            if (info.isThreadable) capabilities.add("Threadable");
            if (info.isEmulable) capabilities.add("Emulable");
            // The capabilities line appears only if at least one flag is set. With both flags set
            // it reads "Threadable, Emulable".
            if (!capabilities.isEmpty()) {
                writer.println("**Capacités:** " + String.join(", ", capabilities));
                writer.println();
            }
            
            if (!info.requiredPoints.isEmpty()) {
                writer.println("**Points Thermoptim requis:**");
                for (String point : info.requiredPoints) {
                    writer.println("- `" + point + "`");
                }
                writer.println();
            }
        }
        
        // A missing configuration and one with no parameters are treated alike, so no table header
        // is written without rows.
        if (config != null && !config.parameters.isEmpty()) {
            writer.println("**Paramètres configurables:**");
            writer.println();
            writer.println("| Paramètre | Description | Valeur par défaut | Min | Max | Unité |");
            writer.println("|-----------|-------------|-------------------|-----|-----|-------|");
            
            for (ConfigurationManager.ParameterInfo param : config.parameters.values()) {
                // Unbounded limits become NaN, which %.3f prints as "NaN" instead of "Infinity".
                // Numbers use the default locale, so 0.85 can appear as "0.850" or "0,850".
                writer.printf("| %s | %s | %.3f | %.3f | %.3f | %s |%n",
                    param.name, param.description, param.defaultValue,
                    param.minValue == Double.NEGATIVE_INFINITY ? Double.NaN : param.minValue,
                    param.maxValue == Double.POSITIVE_INFINITY ? Double.NaN : param.maxValue,
                    param.unit);
            }
            
            writer.println();
        }
        
        // Génération d'un exemple d'utilisation
        generateUsageExample(writer, type);
    }
    
    /**
     * Génère un exemple d'utilisation pour le composant
     */
    private static void generateUsageExample(PrintWriter writer, String type) {
        // The snippet is plain text and is never compiled here. It refers to a variable named
        // projet that the reader must provide.
        writer.println("**Exemple d'utilisation:**");
        writer.println();
        writer.println("```java");
        writer.println("// Créer le composant");
        writer.println("ComponentFactory factory = ComponentFactory.getInstance();");
        // The class name is derived from the type string, for example "turbine_gaz" becomes
        // TurbineGaz.class, so it matches a real class only if that naming holds.
        writer.println("factory.registerComponent(\"" + type + "\", " + toCamelCase(type) + ".class);");
        writer.println();
        writer.println("// Valider la configuration");
        writer.println("ValidationResult validation = factory.validateComponent(\"" + type + "\", projet);");
        writer.println("if (validation.isValid()) {");
        writer.println("    External component = factory.createComponent(\"" + type + "\", projet);");
        writer.println("    // Utiliser le composant...");
        writer.println("}");
        writer.println("```");
        writer.println();
    }
    
    /**
     * Génère un template de configuration pour un composant
     */
    public static void generateConfigurationTemplate(String componentType, String outputPath) {
        ConfigurationManager configManager = ConfigurationManager.getInstance();
        ConfigurationManager.ComponentConfig config = configManager.getConfiguration(componentType);
        
        // Returning before the try means no output file is created or truncated for an unknown
        // type.
        if (config == null) {
            System.err.println("Configuration non trouvée pour: " + componentType);
            return;
        }
        
        try (PrintWriter writer = new PrintWriter(new FileWriter(outputPath))) {
            writer.println("# Configuration pour " + componentType);
            writer.println("# " + config.description);
            writer.println();
            // config.type is written rather than componentType, so the template records the type
            // the configuration itself carries.
            writer.println("type=" + config.type);
            writer.println();
            
            for (ConfigurationManager.ParameterInfo param : config.parameters.values()) {
                writer.println("# " + param.description);
                writer.println("# Unité: " + param.unit);
                // Plain string concatenation is used here, so unbounded limits print as
                // "-Infinity" or "Infinity". This differs from the NaN used in the Markdown table.
                writer.println("# Plage: [" + param.minValue + ", " + param.maxValue + "]");
                // Each parameter ends with an uncommented name=value line holding the default,
                // with a blank line after it so entries stay visually separate.
                writer.println(param.name + "=" + param.defaultValue);
                writer.println();
            }
            
        } catch (IOException e) {
            System.err.println("Erreur de génération du template: " + e.getMessage());
        }
    }
    
    /**
     * Génère une documentation de l'API des classes externes
     */
    public static void generateAPIDocumentation(String outputPath) {
        // Everything written here is fixed text and does not depend on registered components, so
        // it can drift from the actual APIs without any check.
        try (PrintWriter writer = new PrintWriter(new FileWriter(outputPath))) {
            writer.println("# API des Classes Externes Thermoptim");
            writer.println();
            
            writer.println("## Classes Principales");
            writer.println();
            
            writer.println("### ComponentFactory");
            writer.println("Factory pour créer et configurer les composants externes.");
            writer.println();
            writer.println("**Méthodes principales:**");
            writer.println("- `registerComponent(String type, Class<?> componentClass)` - Enregistre un composant");
            writer.println("- `createComponent(String type, Projet projet)` - Crée un composant");
            writer.println("- `validateComponent(String type, Projet projet)` - Valide un composant");
            writer.println();
            
            writer.println("### ConfigurationManager");
            writer.println("Gestionnaire centralisé pour la configuration des composants.");
            writer.println();
            writer.println("**Méthodes principales:**");
            writer.println("- `registerComponent(Object component)` - Enregistre automatiquement un composant");
            writer.println("- `saveConfiguration(String type, String filename)` - Sauvegarde la configuration");
            writer.println("- `loadConfiguration(String type, String filename)` - Charge la configuration");
            writer.println();
            
            writer.println("### ThermoptimBuilder");
            writer.println("Builder pattern pour simplifier la création de composants.");
            writer.println();
            writer.println("**Méthodes principales:**");
            writer.println("- `withParameter(String key, Object value)` - Ajoute un paramètre");
            writer.println("- `requirePoint(String pointName)` - Spécifie un point requis");
            writer.println("- `createPoint(String name)` - Crée un point Thermoptim");
            writer.println();
            
            writer.println("## Annotations");
            writer.println();
            
            writer.println("### @ThermoptimComponent");
            writer.println("Marque une classe comme composant Thermoptim externe.");
            writer.println();
            writer.println("**Attributs:**");
            writer.println("- `type` - Type du composant (obligatoire)");
            writer.println("- `description` - Description du composant");
            writer.println("- `requiredPoints` - Points Thermoptim requis");
            writer.println("- `isThreadable` - Indique si le composant est threadable");
            writer.println("- `isEmulable` - Indique si le composant est émulable");
            writer.println();
            
            writer.println("### @Parameter");
            writer.println("Marque un champ comme paramètre configurable.");
            writer.println();
            writer.println("**Attributs:**");
            writer.println("- `name` - Nom du paramètre (obligatoire)");
            writer.println("- `description` - Description du paramètre");
            writer.println("- `defaultValue` - Valeur par défaut");
            writer.println("- `minValue` - Valeur minimale");
            writer.println("- `maxValue` - Valeur maximale");
            writer.println("- `unit` - Unité du paramètre");
            writer.println();
            
        } catch (IOException e) {
            System.err.println("Erreur de génération de l'API: " + e.getMessage());
        }
    }
    
    /**
     * Convertit une chaîne en CamelCase
     */
    private static String toCamelCase(String input) {
        // Splitting on underscores yields words. Empty pieces from doubled or leading underscores
        // are skipped, and trailing empty pieces are already dropped by split.
        String[] parts = input.split("_");
        StringBuilder result = new StringBuilder();
        
        for (String part : parts) {
            if (part.length() > 0) {
                // Each word keeps only its first letter in upper case and the rest is lowered, so
                // "HEAT_exchanger" becomes "HeatExchanger" and "a" becomes "A". An empty input
                // yields an empty string.
                result.append(Character.toUpperCase(part.charAt(0)));
                if (part.length() > 1) {
                    result.append(part.substring(1).toLowerCase());
                }
            }
        }
        
        return result.toString();
    }
}
