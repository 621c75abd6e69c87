package cyveVia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation pour marquer une classe comme composant Thermoptim externe.
 * 
 * @Example
 * @ThermoptimComponent(
 *     type = "SubstanceExtMCP_Rg",
 *     description = "Substance externe pour la simulation de turbine à vapeur",
 *     requiredPoints = {"PointGeneratriceGaz", "PointProducteurGaz"},
 *     isThreadable = true,
 *     isEmulable = false
 * )
 * public class SubstanceExtMCP_Rg extends ExtSubstance {
 *     // ...
 * }
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ThermoptimComponent {
    /**
     * Le type du composant.
     * @return Le type du composant
     */
    String type();
    
    /**
     * Description optionnelle du composant
     * @return La description du composant
     */
    String description() default "";
    
    /**
     * Liste des points requis par le composant
     * @return Les noms des points requis
     */
    String[] requiredPoints() default {};
    
    /**
     * Liste des processus requis par le composant
     * @return Les noms des processus requis
     */
    String[] requiredProcesses() default {};
    
    /**
     * Indique si le composant peut être exécuté dans un thread
     * @return true si le composant peut être exécuté dans un thread
     */
    boolean isThreadable() default false;
    
    /**
     * Indique si le composant peut être emulé
     * @return true si le composant peut être emulé
     */
    boolean isEmulable() default false;
}
