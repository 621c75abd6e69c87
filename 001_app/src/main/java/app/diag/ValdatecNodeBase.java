package app.diag;

import java.io.Serializable;

//***
//
//  ValdatecNodeBase : ValdatecNode abstrait, label vide par defaut
//
//***
public abstract class ValdatecNodeBase extends ValdatecNode implements Serializable {

  public ValdatecNodeBase(String label) {
    super(label);
  }
  
  /**
   * The no-argument form passes an empty label to ValdatecNode.
   */
  public ValdatecNodeBase() {
    super("");
  }
    
}
