/*
 * Compression node with no ports or settings of its own beyond its base class; it supplies a
 * localized type name, the English "Compression" from version 1.4 on, and a ComprNodeFig figure.
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ComprNode extends ValdatecNodeBase implements Serializable {
   public ComprNode(String name) {
      super(name);
   }

   public ComprNode() {
      super("");
   }

   @Override
   public final String getTypeName() {
      return bundle.getString("compression");
   }

   @Override
   public final String getDisplayName() {
      return NumberUtil.version < 1.4D ? this.getTypeName() : "Compression";
   }

   @Override
   public FigNode makePresentation(Layer layer) {
      return this.attachPresentation(new ComprNodeFig(), this);
   }
}
