package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Port of a ValdatecNode. Name and label start empty and count starts at "1", all kept as strings.
 */
public class ValdatecPort extends NetPort implements Serializable {
  public boolean visible = true;
  public boolean filled = false;
  public boolean selected = false;
  public boolean enabled = true;
  private String  name = "";
  private String  label = "";
  private String  count = "1";


  public ValdatecPort(NetNode owner_){
  	super(owner_);
  }
  


  final public String getName() {
    return name;
  }

  final public void setName(String newName) {
    name = newName;
  }
  
  final public String getCount() {
    return count;
  }

  final public void setCount(String newCount) {
    count = newCount;
  }

  final public String getLabel() {
    return label;
  }
  
  final public void setLabel(String newLabel) {
    label = newLabel;
  }
  
  // nom du port, fourni par le noeud parent
  final public String describe() {
  	// The parent must be a ValdatecNode, or the cast throws ClassCastException.
  	ValdatecNode tn = (ValdatecNode) getParentNode();
    return tn.portName(this);
  }
  
  // noeud auquel appartient ce port
  final public ValdatecNode getOwnerNode() {
  	return (ValdatecNode)getParentNode();
  }
 
  // vrai si le nom et le label du port sont renseignes
  public boolean isComplete() {
  	// A null or empty name or label makes the port incomplete.
  	if (name!=null && !name.equals("") && label!=null && !label.equals("")) return true;
  	return false;
  }
    
  protected Class defaultEdgeClass(NetPort destPort) {
     return PipeEdge.class; // les liens crees par defaut sont des PipeEdge
  }
  
  // la connexion n'est acceptee que vers un port de meme classe

  public boolean canConnectTo(GraphModel gm, Object destPort) {
    // The runtime classes must match exactly, so a subclass port never connects to its parent type
    // or to another subclass.
    if (super.canConnectTo(gm,destPort) && destPort.getClass() == this.getClass())
      return true;
    else
      return false;
  }

}
