package thermo.corps;

import java.util.Vector;

import app.valdatec.Stream;
import editor.util.ValueChangeEvent;

public final class ModifiableCorps
   extends IdealGas {
    public ModifiableCorps(String name, boolean fixerTemp) {
        super(name, fixerTemp);
    }

    /**
     * Notifies a copy taken under this object's lock, so listeners may change the list meanwhile;
     * every entry must be a Stream.
     */
    public final void notifyGazModified() {
        ValueChangeEvent ev = new ValueChangeEvent(this, "composition", true);
        Vector<Stream> tmp;
        synchronized(this) {
            tmp = (Vector)gazModifyListeners.clone();
        }
        int n = tmp.size();
        for(int i = 0; i < n; i++) {
            Stream dest = (Stream)tmp.elementAt(i);
            dest.typeModified(ev);
        }

    }
}
