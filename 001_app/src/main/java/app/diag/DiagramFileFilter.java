/*
 * Accepts a directory entry only when its name ends with ".dia". The test is case-sensitive, so
 * "a.DIA" is rejected, and the directory argument is ignored.
 */
package app.diag;

import java.io.File;
import java.io.FilenameFilter;

final class DiagramFileFilter implements FilenameFilter {
    private DiagramListFrame frame;
    
    DiagramFileFilter(final DiagramListFrame frame) {
        this.frame = frame;
    }
    
    public final boolean accept(final File file, final String s) {
        if (s.endsWith(".dia")) {
            return true;
        }
        return false;
    }
}
