/*
 * Abstract ValdatecNode base whose nodes can never be edited, because isEditable is final and
 * always returns false.
 */
package app.struc;

import java.io.Serializable;

public abstract class CompoundValdatecNode extends ValdatecNode implements Serializable {


    public CompoundValdatecNode(String name) {
        super(name);
    }/*CompoundValdatecNode*/


        @Override
        public final boolean isEditable () { return false; }

} /*CompoundValdatecNode*/
