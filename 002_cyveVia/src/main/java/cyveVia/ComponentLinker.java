package cyveVia;

public class ComponentLinker {
    private ThermoptimAPI api;
    
    public ComponentLinker(ThermoptimAPI api) {
        this.api = api;
    }
    
    // recherche non implémentée : retourne toujours null
    public <T> T findLinkedComponent(String processName, String componentType, Class<T> clazz) {
        return null;
    }
    
    public <T> T findLinkedComponent(String processName, Class<T> clazz) {
        // The empty type is passed through, so this gives exactly what the three-argument form
        // gives.
        return findLinkedComponent(processName, "", clazz); // type vide = recherche générique
    }
}
