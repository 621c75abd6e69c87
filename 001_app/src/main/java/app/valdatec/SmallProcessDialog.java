/*
 * A dialog with no behaviour of its own: each constructor passes its arguments to ExchangerDialog,
 * and only the no-argument one sets a null layout, a 405 by 305 size and hidden state.
 */
package app.valdatec;

public final class SmallProcessDialog extends ExchangerDialog
{ 

public SmallProcessDialog() { super(); 
   getContentPane().setLayout( null );
   setSize( 405, 305 );
   setVisible( false );
}
public SmallProcessDialog( ProjetDemo demo ) { super( demo );
}
public SmallProcessDialog( String s, ProjetDemo demo, Stream inStream, Stream out, String line ) { 
  super(  s,  demo,  inStream,  out,  line );
}
public SmallProcessDialog( String s, ProjetDemo demo, Stream inStream, Stream out ) { 
  super(  s,  demo,  inStream,  out );
}


}
