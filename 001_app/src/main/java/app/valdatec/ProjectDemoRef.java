/*
 * Holds a reference to the project passed to its constructor.
 */
package app.valdatec;

public final class ProjectDemoRef {

    private ProjetDemo projetDemo;

    public ProjectDemoRef(Projet project) {
        this.projetDemo = project;
    }
}
