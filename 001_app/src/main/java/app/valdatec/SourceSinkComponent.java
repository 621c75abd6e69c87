/*
 * Source or sink transformation panel that stores one power value and a reference text and saves
 * and reloads them as key=value fields. calcProcess divides the power by the transformation's flow
 * rate and adds the result to the inlet enthalpy. It then finds the outlet temperature for that
 * enthalpy at the unchanged outlet pressure and sets the outlet state from it.
 */
package app.valdatec;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class SourceSinkComponent extends ComponentType {
       /**
        Transformation externe avec affectation ou cession de puissance.
     */


    public SourceSinkComponent() {
        super();
        setLayout(null);
        setSize(521,427);
        setVisible(false);
        panel.setLayout(null);

        add(panel);
        panel.setBounds(0,0,492,372);
        powerLabel.setText("Power generated or extracted");
        panel.add(powerLabel);
        powerLabel.setBounds(0,96,240,24);
        // The default power is 1.
        powerField.setText("1");
        powerField.setValue( 1.0 );
        panel.add(powerField);
        powerField.setBounds(240,96,120,24);
        referenceLabel.setText("reference");
        panel.add(referenceLabel);
        referenceLabel.setBounds(0,30,108,24);
        panel.add(referenceField);
        referenceField.setBounds(108,30,192,24);
        referenceField.setText(resIntTh_fr.getString("source_puits"));


        powerLabel.setText( resIntTh_fr.getString("puissance_en_jeu") );
        referenceLabel.setText( resIntTh_fr.getString("reference") );
    }


    public SourceSinkComponent( TransfoExterne tr ) {
        this();
        // tfe must be set before calcProcess, which reads its flow rate and both of its streams.
        this.tfe = tr;
    }

    @Override
    public final String getType() {
        return "SourceSink";
    }


    @Override
    public final void calcProcess() {
        // The power is parsed from the field's text, whereas saveCaract uses getValue.
        double extwork = NumberUtil.parseDouble( this.powerField.getText() );
        // Example: power 100 and flow rate 2 give 50, so an inlet enthalpy of 300 gives hout 350;
        // since the division is in double, a zero flow rate gives an infinite or NaN result.
        double puissPassage = extwork/this.tfe.getFlowRate();

        Stream inlet0 = this.tfe.inletStream;


        double hout = puissPassage + inlet0.enthalpy;
        // The temperature is inverted at the outlet pressure, which setState also keeps.
        double tout = this.tfe.outletStream.fluid.inv_hp_T(hout,this.tfe.outletStream.pressure );


        // The state is set from the outlet pressure and the derived temperature, with the fluid's
        // xx as the third argument, and the stream then recalculates.
        this.tfe.outletStream.computeState( this.tfe.outletStream.pressure,
            tout,this.tfe.outletStream.fluid.xx );

        this.tfe.outletStream.recalculate();
    }


    private JPanel panel = new JPanel();

    private JLabel powerLabel = new JLabel();

    private DoubleChamp powerField = new DoubleChamp();

    private JLabel referenceLabel = new JLabel();

    private JTextField referenceField = new JTextField();


    @Override
    public final void readCaract( String descript ) {

        // A missing key leaves the field as it was.
        String s1 = NumberUtil.extractValue( descript ,"Power_value");
        if ( s1 != null)
            powerField.setValue( NumberUtil.parseDouble( s1 ) );

        String s3 = NumberUtil.extractValue( descript ,"compRef");
        if ( s3 != null)
            referenceField.setText( s3 );

    }


    @Override
    public final String saveCaract() {
        // Written as "Power_value=<n>", a tab, "compRef=<text>", a tab; readCaract looks up the
        // same two keys.
        String toReturn = "Power_value=" + NumberUtil.format( powerField.getValue());

        toReturn = toReturn + tab;
        toReturn = toReturn + "compRef=" + referenceField.getText();
        toReturn = toReturn + tab;

        return toReturn;
    }


}
