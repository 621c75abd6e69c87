package thermo.corps;

import java.util.Vector;

import editor.util.TypeListener;
import editor.util.ValueChangeEvent;

public final class ModifiableCorps
   extends IdealGas {
    public ModifiableCorps(String name, boolean fixerTemp) throws CorpsNotFoundException {
        super(name, fixerTemp);
    }

    /**
     * Notifies a copy taken under this object's lock, so listeners may change the list meanwhile;
     * every entry is a point window (a TypeListener).
     */
    public final void notifyGazModified() {
        ValueChangeEvent ev = new ValueChangeEvent(this, "composition", true);
        Vector<TypeListener> tmp;
        synchronized(this) {
            tmp = (Vector)gazModifyListeners.clone();
        }
        int n = tmp.size();
        for(int i = 0; i < n; i++) {
            TypeListener dest = (TypeListener)tmp.elementAt(i);
            dest.typeModified(ev);
        }

    }
}
