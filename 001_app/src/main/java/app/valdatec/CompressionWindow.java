/*
 * Swing frame that models a compression step between an inlet and an outlet Stream, working out
 * the outlet state, shaft power and efficiency. The constructors all chain to the no-argument one,
 * which builds four disabled StructureComponent pipes; the others then attach the project and the
 * streams and may load saved values. resetState checks the fluid and where the inlet sits relative
 * to saturation, and in most cases passes control to updateFromUpstream. That method branches on
 * enabled (pressure or volume), processMode, the non-adiabatic button and the isentropic
 * reference. The solver helpers overwrite outletStream and the shared fields efficiency, deltaH
 * and outletTemperature, and getOutputs writes the same model out as equation text.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

/**
 * Every field used here except laidOut comes from TransfoFrame3 or above, so the streams, fields
 * and numeric state are shared with that hierarchy.
 */
public class CompressionWindow extends TransfoFrame3
{
   /**
    * addNotify runs each time the frame becomes displayable, for example when it is shown again
    * after dispose; without this flag the insets would be added to the size and the component
    * offsets once more on every call.
    */
   private boolean laidOut = false;
       
public CompressionWindow()
    {
     super();
     this.setTitle("Transfo");
     // With a null layout the components keep absolute positions, and addNotify later shifts them
     // by the window insets.
     this.getContentPane().setLayout(null);
     this.setSize(700,549);
     this.setVisible(false);
     // The listener disposes this frame when the user closes the window.
     addWindowListener(new CompressionWindowCloseListener(this));   
     // Set texts
     this.setTitle(messages.getString("Transfo_Compression"));
     title=messages.getString("compression");
     typeField.setText(title);
     classType = "Compression";
     // Pipe indexes are fixed: 0 and 1 are the inlet connections and 2 and 3 are the outlet
     // connections, and all four start disabled.
     pipes=new StructureComponent[4];
     for (int i=0;i<4;i++)
      {
       pipes[i] = new StructureComponent(this);
       pipes[i].enabled=false;
      }
     pipes[0].name="inletStrConnected";pipes[1].name="inletProc";pipes[2].name="outletStrConnected";pipes[3].name="outletProc";   
   }
   
  public CompressionWindow(String name, ProjetDemo project, Stream inletStream, Stream outletStream, String line)
   {
    // loadFromLine runs last, after the four-argument constructor has attached both streams.
    this(name, project, inletStream, outletStream);
    loadFromLine(line);
   }
  
  public CompressionWindow(String name, ProjetDemo project, Stream inletStream, Stream outletStream)
   {
    this();
    initialize(name,project);
    setInletStream(inletStream);
    setOutletStream(outletStream);
   }

   public CompressionWindow(ProjetDemo project)
    {
     this();
     // This path sets the project without initialize and attaches no streams; it only blanks both
     // point fields.
     this.project=project;
     outletPointField.setText("");
     inletPointField.setText("");
    }

  /**
   *  Enlarges the window by its insets and shifts the components accordingly
   */

 public void addNotify()
	{
	 // The content size is read before super.addNotify, because getInsets only returns the real
	 // border sizes once the peer exists.
	 Dimension size=getSize();
	 super.addNotify();
     if(laidOut) return;
     Insets insets=getInsets();
	 // Example: with the 700x549 size and insets of left 8, right 8, top 31 and bottom 8, the
	 // window becomes 716x588 and every component moves by (8,31).
	 setSize(insets.left+insets.right+size.width,insets.top+insets.bottom+size.height);
	 Component[] components=getContentPane().getComponents();
	 for(int i=0;i<components.length;i++)
     {
	  Point location=components[i].getLocation();
	  location.translate(insets.left,insets.top);
	  components[i].setLocation(location);
     }
     laidOut=true;
	};
    
  /**
   *  Calculate the thermodynamic state of the outlet point
   */
     
@Override
final void resetState()
  {
   // The title is rebuilt on each call so that it follows the current block name.
   setTitle(messages.getString("Transfo_Compression")+" - "+this.getName());		
   // The two fluids are compared by reference, so both streams must hold the same fluid object to
   // be computed; otherwise a message is shown.
   if(inletStream.fluid==outletStream.fluid)
    {
	 // Non-condensable fluid
	 if (!(inletStream.fluid.type_corps.equals("cond")))
	  {
	   updateFromUpstream();
	  }
	 // Condensable fluid
	 else
	  {		
	   // The quality 0 and quality 1 saturation pressures are taken at the inlet temperature and
	   // widened by 0.01% on each side. Example: psat of 10 bar gives the band 9.999 to 10.001
	   // bar.
	   double psat1=inletStream.fluid.psat_T(inletStream.temperature,0.);
       double psat2=inletStream.fluid.psat_T(inletStream.temperature,1.)*1.0001;
       // Inlet point in the dome
       psat1=psat1*0.9999;
       // An inlet inside the dome with 0 < x < 1 only triggers a message, and no outlet state is
       // computed.
       if ((inletStream.pressure>=psat1 && inletStream.pressure<=psat2) && inletStream.quality>0 && inletStream.quality<1)
        {
         JOptionPane.showMessageDialog(this,messages.getString("mess_59"));
        }
       // inlet point under the saturation line
       else if (((inletStream.pressure>=psat1 && inletStream.pressure<=psat2) && inletStream.quality==0) || inletStream.pressure>psat2 && inletStream.temperature < inletStream.fluid.TC)
        {
		 //  Water
		 if (inletStream.fluid.nom.equals(messages.getString("eau")))
          {
           // Reached for saturated liquid (x = 0 inside the band) or for liquid above psat2 below
           // the critical temperature TC; water still takes the general path.
           updateFromUpstream();
		  }
		 // Other refrigerant
		 else
		  {
           // We force isentropic efficiency to 100% for 2 phases mixture except for water
		   if (isentropicEffField.getValue()!=1)
            {
			 // For every other fluid on this path the efficiency field is forced to 1, with a
			 // message, before the isentropic outlet is computed.
			 JOptionPane.showMessageDialog(this,messages.getString("mess_60"));
		     isentropicEffField.setValue(1.);
		    };
		   // Outlet point calculation
		   outletStream.setTemperature(outletStream.computeTFromSP(inletStream.entropy,outletStream.pressure));
		   // The outlet temperature was just set from the inlet entropy at the outlet pressure,
		   // which is an isentropic compression, so heat duty is set to zero.
		   outletStream.recalculate();
		   heatDuty=0;
		   deltaH=getFlowRate()*(outletStream.enthalpy-inletStream.enthalpy);
		   deltaHField.setValue(deltaH,2);
		   if (pressureCalculated) {pressureRatioField.setValue(outletStream.pressure/inletStream.pressure,2);}
		   outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,5);
		   outletPField.setValue(outletStream.pressure,5);
		   outletQualityField.setValue(outletStream.quality,5);
		  }
		}
	   // Inlet point in the vapor zone
	   else
        {
		 updateFromUpstream();
		}
	  }				
	}
	// Different refrigerants
    else JOptionPane.showMessageDialog(this,messages.getString("mess_59a"));
  };
  
 /**
 * Create the array of results for the simulation block
 */
 
   @Override
   public final double[] createResultArray(String[] columnNames)
    {
     // Slots 1 to 3 are always zero; slot 0 is deltaH, 4 is the work from deltaEnergy, 5 is their
     // ratio and 6 is their difference.
     double[] result = new double[7];
     CompressionWindow tf = this;
     Stream pd=tf.outletStream;
     tf.getFlowRate();
     pd.recalculate();
     double work = deltaEnergy();
	 double power = this.deltaH;
	 double ro = work/this.deltaH;
	 double D = this.deltaH-work;
	 // A ratio just above 1 is treated as rounding. Example: ro = 1.005 becomes 1, and D becomes
	 // 0.
	 if ((ro>1)&&(ro<1.01)) {ro=1;D=0;}
	 result[0]=power;
	 result[1]=0;
	 result[2]=0;
	result[3]=0;
	 result[4]=work;
	 result[5]=ro;
	 result[6]=D;
	 return result;
    };

/**
 *  Update parameters from upstream points
 */
 
    private void updateFromUpstream()
	{
	 // Marks the block as changed and not validated before any outlet values are overwritten.
	 dirty=true;
	 // flowRate and efficiency are read from the fields once here; every solver below uses these
	 // copies, and efficiency is a divisor in several of them.
	 flowRate = massFlowField.getValue();
	 efficiency=this.isentropicEffField.getValue();
	 double v,u;
	 inletTField.setValue(inletStream.temperature-NumberUtil.kelvinOffset,5);
	 inletPField.setValue(inletStream.pressure,5);
	 inletHField.setValue(inletStream.enthalpy,5);
	 inletQualityField.setValue(inletStream.quality,5);
	 validated=false;
	 double polyTemp,isenTemp;
	 
	 // *********************************************** Pressure mode ************************************************************
	 if (this.enabled)
	  {
	   // The outlet pressure is given
	   if (processMode)
	    {
		 // When pressureCalculated is false, the pressure ratio field drives the outlet pressure:
		 // p2 = p1 * ratio. A ratio below 1 leaves the outlet pressure unchanged.
		 double pressureRatio=0;
		 if (!pressureCalculated)
		  {
		   pressureRatio=pressureRatioField.getValue();
		   if (pressureRatio >= 1.) outletStream.setPressure(inletStream.pressure*pressureRatio);
		  }
		 // When the outlet pressure is below the inlet pressure, a message is shown and no solver
		 // runs; the lines after this block still use the current outlet state.
		 if ( outletStream.pressure >= inletStream.pressure)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
	         if (this.isentropicRef.isSelected())
	          {
		       // Isentropic reference: the outlet comes from the enthalpy-based isentropic
		       // efficiency.
		       isenTemp=solveIsentropicPressure(outletStream.pressure);
			   outletTemperature =isenTemp;
		      }
		     else
		 	  {	
	           // Polytropic reference: the outlet comes from an entropy rise that depends on
	           // efficiency.
	           polyTemp=solvePolytropicTemperature(outletStream.pressure);
			   outletTemperature=polyTemp;
			  }
	        }
           // Non adiabatic compression
           else
            {
		     // Non-adiabatic: the outlet comes from the polytropic coefficient field, and that
		     // helper also sets deltaH and q.
		     outletTemperature=solvePolytropicPressure(outletStream.pressure);
			}
          }
		 else {JOptionPane.showMessageDialog(this,messages.getString("mess_227"));};
		 // The displayed polytropic coefficient is n = ln(p2/p1)/ln(v1/v2). Example: a pressure
		 // ratio of 4 and a volume ratio of 2.7 give 1.386/0.993, about 1.40.
		 v=Math.log(outletStream.pressure/inletStream.pressure);
		 u=Math.log(inletStream.volume/outletStream.volume);
		 polytropicCoeffField.setValue(v/u,5);
		 outletStream.notifyConnections();
		 // When the outlet pressure was computed, the ratio field is refreshed to show p2/p1.
		 if (pressureCalculated) pressureRatioField.setValue(outletStream.pressure/inletStream.pressure,2);
		 outletStream.recalculate();
		 // The outlet is marked as computed before its values are copied into the display fields.
		 outletStream.markComputed(true);
		 outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,2);
		 outletHField.setValue(outletStream.enthalpy,2);
		 outletQualityField.setValue(outletStream.quality,4);
		 
		 // heatDuty holds the flow rate times the specific entropy change.
		 heatDuty = flowRate*(outletStream.entropy-inletStream.entropy);
         // Adiabatic 
		 if (!nonAdiabaticButton.isSelected())
		  {
           // Power calculated from specific enthalpy difference
           deltaH=flowRate*(outletStream.enthalpy-inletStream.enthalpy);

		   deltaHField.setValue(deltaH,2);
		   qField.setValue(0.,0);
		  }
        }
       // pressure ratio is given
	   else
	    {
		 // In this branch the outlet state is already known, so it is only displayed and the
		 // efficiency is derived from it.
		 outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,5);
	 	 outletPField.setValue(outletStream.pressure,5);
	 	 outletQualityField.setValue(outletStream.quality,5);
		 heatDuty = flowRate*(outletStream.entropy-inletStream.entropy);
		 pressureRatioField.setValue(outletStream.pressure/inletStream.pressure,2);
		 // Compressor outlet pressure higher than compressor inlet pressure
		 if (outletStream.pressure >= inletStream.pressure)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
		   	 // Isentropic reference
             if (this.isentropicRef.isSelected())
	          efficiency=computeEnthalpyRatio();
	         else
		 	  efficiency=computeIsentropicEfficiency();
		    }
		   else
		    {
		     v=computePolytropicEfficiency();
	         polytropicCoeffField.setValue(v,4);
		    }
		  }
         else
		  {
		  JOptionPane.showMessageDialog(this,messages.getString("mess_227"));
		  };
		 // Values just outside [0,1] count as rounding. Example: 1.0004 becomes 1 and -0.0005
		 // becomes 0; larger excursions are kept.
		 if (efficiency>1 && efficiency<1.001) {efficiency=1;}
		 if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
		 
		 isentropicEffField.setValue(efficiency,4);
		 // Adiabatic compression
 		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific enthalpy difference	  
		   deltaH=flowRate*(outletStream.enthalpy-inletStream.enthalpy);

           deltaHField.setValue(deltaH,2);
           qField.setValue(0.,0);
          }
	    };
	  }
// ********************************************** Volume Mode ********************************************************************
	 else 
	  {
	   // The outlet volume is given
	   if (this.processMode)
	    {
		 // Volume mode mirrors pressure mode, but the ratio divides the volume. Example: v1 = 0.9
		 // with a ratio of 3 gives v2 = 0.3.
		 double pressureRatio=0;
		 if (!pressureCalculated)
		  {
		   pressureRatio=pressureRatioField.getValue();
		   if (pressureRatio >= 1.) outletStream.setVolume(inletStream.volume/pressureRatio);
		  }
		 // A compression needs v2 <= v1; otherwise a message is shown and no solver runs.
		 if ( outletStream.volume <= inletStream.volume)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
	         if (this.isentropicRef.isSelected())
	          {
		       isenTemp=solveIsentropicEnthalpy(outletStream.volume);
			   outletTemperature =isenTemp;
		      }
		     else
		 	  {	
	           polyTemp=solveIsothermalTemperature(outletStream.volume);
			   outletTemperature=polyTemp;
			  }
	        }
           // Non adiabatic compression
           else
            {
		     outletTemperature=solveIsothermalPressure(outletStream.volume);
			}
          }
		 else {JOptionPane.showMessageDialog(this,messages.getString("mess_228"));};
		 // Same n = ln(p2/p1)/ln(v1/v2) as in pressure mode, using the outlet pressure set by the
		 // volume solvers.
		 v=Math.log(outletStream.pressure/inletStream.pressure);
		 u=Math.log(inletStream.volume/outletStream.volume);
		 polytropicCoeffField.setValue(v/u,5);
		 outletStream.notifyConnections();
		 // In volume mode the ratio field shows the volume ratio v1/v2, not a pressure ratio.
		 if (pressureCalculated) pressureRatioField.setValue(inletStream.volume/outletStream.volume,2);;
		 outletStream.recalculate();
		 outletStream.markComputed(true);
		 outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,2);
		 outletHField.setValue(outletStream.enthalpy,2);
		 outletQualityField.setValue(outletStream.quality,4);
		 
         // Adiabatic 
		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific internal energy difference	  
		   deltaH=flowRate*(outletStream.internalEnergy-inletStream.internalEnergy);

           deltaHField.setValue(deltaH,2);
           qField.setValue(0.,0);
          }
        }
	   // volume ratio is given
	   else
	    {
		 // The outlet is already known; it is displayed, and then the efficiency or exponent is
		 // derived from it.
		 outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,5);
	 	 outletPField.setValue(outletStream.pressure,5);
	 	 outletQualityField.setValue(outletStream.quality,5);
		 // The ratio field shows v1/v2 here as well.
		 pressureRatioField.setValue(inletStream.volume/outletStream.volume,2);
		 // Compressor outlet volume lower than compressor inlet volume
		 if (outletStream.volume <= inletStream.volume)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
		   	 // Isentropic reference
             if (this.isentropicRef.isSelected())
	          efficiency=computeEntropyRatio();
	         else
		 	  efficiency=computeVolumeFactor();
		    }
		   else
		    {
		     v=computeExponent();
	         polytropicCoeffField.setValue(v,4);
		    }
		  }
         else
		  {
		  JOptionPane.showMessageDialog(this,messages.getString("mess_228"));
		  };
		 // Same rounding snap to 0 or 1 as in pressure mode.
		 if (efficiency>1 && efficiency<1.001) {efficiency=1;}
		 if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
		 
		 isentropicEffField.setValue(efficiency,4);
		 // Adiabatic compression
 		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific internal energy difference	  
		   deltaH=flowRate*(outletStream.internalEnergy-inletStream.internalEnergy);

           deltaHField.setValue(deltaH,2);
           qField.setValue(0.,0);
          }
	    };
	  };
	};
 /**
  *  Close window
  */
  
 @Override
final void close()
 {
  this.dispose();
 };
 
  
  
// *****************************************************************************************************************************
// ******************************************** Pressure mode ******************************************************************
// *****************************************************************************************************************************

 /**
  *  Calculate outlet temperature and outletPoint properties for a given outlet pressure in isentropic/isenthalpic reference
  *  @param outletP outlet pressure (bar)
  *  @param return outlet temperature
  */
    
 private double solveIsentropicPressure(double outletP)
  {
   // The inlet is recalculated first because its entropy and enthalpy are read right after.
   inletStream.recalculate();
   double isenT=outletStream.computeTFromSP(inletStream.entropy,outletP);
   outletStream.computeState(outletP,isenT,outletStream.quality);
   // Calcul de l'enthalpie du point de sortie
   double h21=outletStream.enthalpy-inletStream.enthalpy;
   // h2 = h1 + (h2s - h1)/eta. Example: h1 = 400, h2s = 450 and eta = 0.8 give 462.5.
   double h2 = inletStream.enthalpy+h21/efficiency;
   double T2=outletStream.computeTFromHP(h2,outletP);
   outletStream.computeState(outletP,T2,outletStream.quality);
   return T2;
  } 
  
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet volume in isentropic reference
   *  @param outletP outlet volume
   *  @param return outlet temperature
   */
     
 private double solveIsentropicEnthalpy(double outletP)
  {
    inletStream.recalculate();
    // outletP holds a volume here; the isentropic temperature is found from the inlet entropy and
    // that volume, and internal energy takes the place of enthalpy.
    double isenT=outletStream.computeTFromSV(inletStream.entropy,outletP);
	outletStream.computeState(outletStream.pressure,isenT,outletStream.quality);
	// Outlet point internal energy
	double s21=outletStream.internalEnergy-inletStream.internalEnergy;
	// u2 = u1 + (u2s - u1)/eta, the same rule as the pressure case applied to internal energy.
	double s2 = inletStream.internalEnergy+s21/efficiency;
	double T2=outletStream.computeTFromUV(s2,outletP);
	outletStream.computeState(outletStream.pressure,T2,outletStream.quality);
	return T2;
  }
   
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet pressure in polytropic reference
  *  @param outletP outlet pressure (bar)
  *  @param return outlet temperature
  */
     
   private double solvePolytropicTemperature(double outletP)
    {
     double T2;
	 inletStream.recalculate();
     // Entropy rise = (1-eta)/eta * R/M * ln(p2/p1), where R is 8.314 and M is massValue. Example:
     // eta = 0.8, M = 28.97 and ln ratio = 1 give 0.25*0.287, about 0.072.
     double As=1*(1-efficiency)/efficiency*8.314/inletStream.massValue*Math.log(outletP/inletStream.pressure);
     T2=outletStream.computeTFromSP(inletStream.entropy+As,outletP);
	 outletStream.computeState(outletP,T2,outletStream.quality);
	 return T2;
   }
  
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet pressure with the polytropic coefficient
  *  @param outletP outlet pressure (bar)
  *  @param return outlet temperature (K)
  */
     
   private double solvePolytropicPressure(double outletP)
    {
        
    inletStream.recalculate();
 
    // vt = (n-1)/n from the polytropic coefficient field.
    double vt=(polytropicCoeffField.getValue()-1.)/polytropicCoeffField.getValue();
	   
    double vp=Math.pow(outletP/inletStream.pressure,vt);
    // h2 holds a temperature: T2 = T1*(p2/p1)^vt. Example: n = 1.4 and ratio 4 give 4^0.2857,
    // about 1.486, so T1 = 300 K becomes about 446 K.
    double h2=inletStream.temperature*vp;
    outletStream.computeState(outletP,h2,1.);
	double vin=1, vout=1;
	// For typeCorps up to 2, T2 is corrected by the ratio of the factors p*v*M*100/(8.314*T) at
	// inlet and outlet.
	if (outletStream.fluid.typeCorps<=2)
	 {
     vin=inletStream.volume*inletStream.pressure/inletStream.temperature/8.314*inletStream.massValue*100;
	 vout=outletStream.volume*outletStream.pressure/outletStream.temperature/8.314*outletStream.massValue*100;
	 h2=inletStream.temperature*vp*vin/vout;
	 outletStream.computeState(outletP,h2,1.);
	 // The outlet factor is recomputed over a fixed 20 passes, and no convergence test is made.
	 for (int i=0;i<20;i++)
	  {
	   vout=outletStream.volume*outletStream.pressure/outletStream.temperature/8.314*outletStream.massValue*100;
	   h2=inletStream.temperature*vp*vin/vout;
	   outletStream.computeState(outletP,h2,1.); 
	  }
     }
	// deltaH = m * eta * (h2-h1)/efficiency, and q takes the remaining part of m*(h2-h1).
	double S2s = computeIsentropicEfficiency();
	double h21=outletStream.enthalpy-inletStream.enthalpy;
	deltaH=flowRate*S2s*h21/efficiency;  
	deltaHField.setValue(deltaH,2);
	qField.setValue(h21*flowRate-deltaH,2);
  //  Heat calculation for isothermal transformation
  
    if (Math.abs(polytropicCoeffField.getValue()-1.)<0.0025)
     {
      // When n is within 0.0025 of 1, the work is replaced by an isothermal-style expression built
      // from the inlet and outlet factors and the mean of the two temperatures, and q is
      // recomputed.
      double sc21=((vin-inletStream.pressure*(vout-vin)/(outletP-inletStream.pressure))*Math.log(outletP/inletStream.pressure)+vout-vin)*8.314/outletStream.massValue*(inletStream.temperature+outletStream.temperature)/2;
      deltaH=flowRate*sc21/efficiency;
      deltaHField.setValue(deltaH,2);
      qField.setValue(h21*flowRate-deltaH,2);

     } 
    return h2;
  }
  
 /**
   *  Calculate outlet pressure and temperature for a given outlet volume with the polytropic coefficient
  *  @param outletP outlet volume
  *  @param return outlet temperature (K)
  */
     
   private double solveIsothermalPressure(double outletP)
    {
    inletStream.recalculate();
	double vt=polytropicCoeffField.getValue()-1.;
    double vp=Math.pow(inletStream.volume/outletP,vt);
    // T2 = T1*(v1/v2)^(n-1). Example: n = 1.3 and a volume ratio of 5 give 5^0.3, about 1.62, so
    // 300 K becomes about 486 K.
    double h2=inletStream.temperature*vp;
	// The outlet pressure is solved from the outlet volume and T2 through the fluid, then applied
	// to the stream.
	outletStream.pressure=outletStream.fluid.inv_vT_p(outletP,h2);
	outletStream.setPressure(outletStream.pressure);
    outletStream.computeState(outletStream.pressure,h2,1.);

	
	// Same split as the pressure case, using internal energy and the volume-based efficiency.
	double Vs21 = computeVolumeFactor();
	double s21=outletStream.internalEnergy-inletStream.internalEnergy;
	deltaH=flowRate*Vs21*s21/efficiency;
	deltaHField.setValue(deltaH,2);
	qField.setValue(s21*flowRate-deltaH,2);
    return h2;
  }
 
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet volume in polytropic reference
  *  @param outletP outlet volume
  *  @param return outlet temperature
  */
  
  private double solveIsothermalTemperature(double outletP)
    {
     double T2;
	 inletStream.recalculate();
     // The same entropy rise as the pressure-based polytropic solver, with ln(v1/v2) in place of
     // ln(p2/p1).
     double As=1*(1-efficiency)/efficiency*8.314/inletStream.massValue*Math.log(inletStream.volume/outletP);
     T2=outletStream.computeTFromSV(inletStream.entropy+As,outletP);
	 
	 outletStream.setPressure(outletStream.pressure);
	 outletStream.computeState(outletStream.pressure,T2,outletStream.quality);

	 return T2;
    }
  
    /**
	 *  Calculate the isentropic efficiency knowing outlet pressure and temperature
	 *  @param return enthalpy ratio
	 */
	  
	private double computeEnthalpyRatio()
	 {
      double h21,h2s;
      // The isentropic outlet state is calculated at the outlet pressure
      inletStream.recalculate();
      outletStream.recalculate(); 	 
	  h21=outletStream.enthalpy-inletStream.enthalpy;
      // This also overwrites the shared outletTemperature with the isentropic temperature.
      outletTemperature =outletStream.computeTFromSP(inletStream.entropy,outletStream.pressure);
      outletStream.fluid.etat_complet(outletTemperature,outletStream.pressure,outletStream.quality);
      // etat_complet fills the fluid's H, so it must be read right after that call, before any
      // other state call.
      double hss=outletStream.fluid.H;
	  h2s=hss-inletStream.enthalpy;
      // Enthalpic efficiency
      return h2s/h21;
	};
    
	/**
	 *  Calculate the isentropic efficiency knowing outlet volume and temperature
	 *  @param return internal energy ratio
	 */
	  
	private double computeEntropyRatio()
	 {
     // Isentropic efficiency from volume ratio
      inletStream.recalculate();
      outletStream.recalculate();
	  double s21=outletStream.internalEnergy-inletStream.internalEnergy;
	  outletTemperature =outletStream.computeTFromSV(inletStream.entropy,outletStream.volume);
      outletStream.fluid.etat_complet(outletTemperature,outletStream.pressure,outletStream.quality);
      // U from etat_complet is the isentropic internal energy, compared with the actual u2 - u1.
      double s2s=outletStream.fluid.U;
      double s2s21=s2s-inletStream.internalEnergy;
      return s2s21/s21;
	};
	
	/**
	 *  Calculate the isentropic efficiency without heat transfer
	 */
	
    private double computeIsentropicEfficiency()
	 {
	  inletStream.recalculate();
      outletStream.recalculate();
      double c1=(outletStream.entropy-inletStream.entropy)*outletStream.massValue/8.314;
      double c2=c1/Math.log(outletStream.pressure/inletStream.pressure);
      // eta = 1/(1 + (s2-s1)*M/R/ln(p2/p1)). Example: c1 = 0.1 and ln 4 = 1.386 give c2 = 0.072
      // and eta of about 0.933. It equals 1 only when s2 = s1.
      double eta=1/(1+c2);
	  return eta;
	 };
    
	/**
	 *  Calculate the polytropic efficiency with heat transfer
	 */
	
    private double computePolytropicEfficiency()
	 {
	  inletStream.recalculate();
      outletStream.recalculate();
      double eta=computeIsentropicEfficiency();
	  double H21=outletStream.enthalpy-inletStream.enthalpy;
	  // The efficiency field is set from the q field per unit of flow: efficiency = eta*H21/(H21 -
	  // q/m).
	  efficiency=eta*H21/(H21-qField.getValue()/flowRate);
	  if (efficiency>1 && efficiency<1.001) {efficiency=1;}
	  if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
	  isentropicEffField.setValue(efficiency,5);
	  deltaH=flowRate*eta*H21/efficiency;
	  deltaHField.setValue(deltaH,2);
	  // The returned exponent is -ln(p2/p1)/ln(v2/v1), the same n as in the adiabatic branches.
	  double exp=-Math.log(outletStream.pressure/inletStream.pressure)/Math.log(outletStream.volume/inletStream.volume);
	  
      return exp;
	 }
	 
	/**
	 *  Calculate the exponent  with heat transfer
	 */
	
    private double computeExponent()
	 {
	  inletStream.recalculate();
      outletStream.recalculate();
	  // From T*v^(n-1) constant, n - 1 = ln(T2/T1)/ln(v1/v2). Example: T ratio 1.5 and volume
	  // ratio 3 give 0.369, so 1.369 is returned.
	  double v=Math.log(outletStream.temperature/inletStream.temperature)/Math.log(inletStream.volume/outletStream.volume);
      double eta=computeVolumeFactor();
      double S21=(outletStream.internalEnergy-inletStream.internalEnergy);
      efficiency=eta*S21/(S21-qField.getValue()/flowRate);
	  if (efficiency>1 && efficiency<1.001) {efficiency=1;}
	  if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
      isentropicEffField.setValue(efficiency,5);
      deltaH=flowRate*eta*S21/efficiency;
      deltaHField.setValue(deltaH,2);
      return v+1;
	 }	
	
	/**
	 *  Calculate the efficiency from the volume ratio without heat transfer
	 */
	
    private double computeVolumeFactor()
	 {
	  inletStream.recalculate();
      outletStream.recalculate();
      double c1=(outletStream.entropy-inletStream.entropy)*outletStream.massValue/8.314;
      // The volume-mode form of the efficiency formula, with ln(v1/v2) in place of the pressure
      // log.
      double c2=c1/Math.log(inletStream.volume/outletStream.volume);
	  double eta=1/(1+c2);
	  return eta;
	 };
	 
// ***********************************************************************************************************************
// ************************************************ display ***************************************************************
//************************************************************************************************************************

 /**
    * Set visible
   */     
 
   public void setVisible(boolean visible)
  	{
	 // Each time the frame is shown it is moved to the screen origin.
	 if(visible) setLocation(0,0);
     super.setVisible(visible);
    };

@Override
public final List getOutputs()
 {
   // The compressor equations are appended to the list produced by the superclass.
   List v=super.getOutputs();
   String s="";
  // Entropy at inlet point
   s="s_"+NumberUtil.toIdentifier(inletStream.name);
   // The inlet entropy comes from pressure and enthalpy using the outlet fluid name, which
   // resetState requires to equal the inlet fluid.
   Equation newEq = new Equation(s,"calcS_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(inletStream.name)+";H = h_"+NumberUtil.toIdentifier(inletStream.name)+")");
   v.add(newEq+" // Upstream point - "+inletStream.name+" - Downstream point - "+outletStream.name);
   if (this.isentropicRef.isSelected())
    {
	 // The isentropic branch writes hs at outlet pressure and inlet entropy, then writes the
	 // efficiency as a constant.
	 newEq = new Equation("Comment","Isentropic reference",true);
     v.add(newEq);
	 s="hs_"+NumberUtil.toIdentifier(outletStream.name);
	 newEq = new Equation(s,"calcH_PS(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)+";S = s_"+NumberUtil.toIdentifier(inletStream.name)+")");
     v.add(newEq+" // Downstream point - "+outletStream.name);
     s="etaT_"+NumberUtil.toIdentifier(name);
     newEq = new Equation(s,NumberUtil.format(isentropicEffField.getValue())+"// Isentropic efficiency");
     v.add(newEq);
	 // A quality above 0 uses the isentropic efficiency relation. Otherwise the liquid form h2 =
	 // h1 + v*(p2 - p1)*100/eta is written (bar times m3/kg is 100 kJ/kg).
	 if (inletStream.quality>0)
  	  {
       s="h_"+NumberUtil.toIdentifier(outletStream.name);
		 newEq = new Equation(s,"h_"+NumberUtil.toIdentifier(inletStream.name)+" + (hs_"+NumberUtil.toIdentifier(outletStream.name)+" - h_"+NumberUtil.toIdentifier(inletStream.name)+")/etaT_"+NumberUtil.toIdentifier(name));
         v.add(newEq+" // Upstream point - "+inletStream.name+" - Downstream point - "+NumberUtil.toIdentifier(outletStream.name));
	   }
	 else
	  {
       s="v_"+NumberUtil.toIdentifier(outletStream.name);
	   newEq = new Equation(s,"calcV_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)+" ;H = h_"+NumberUtil.toIdentifier(outletStream.name)+")");
       v.add(newEq+" // Downstream point volume - ");
       s="h_"+NumberUtil.toIdentifier(outletStream.name);
       newEq = new Equation(s,"h_"+NumberUtil.toIdentifier(inletStream.name)+" + v_"+NumberUtil.toIdentifier(outletStream.name)+"*(p_"+NumberUtil.toIdentifier(outletStream.name)+" - p_"+NumberUtil.toIdentifier(inletStream.name)+")*100./etaT_"+NumberUtil.toIdentifier(name)+" // Liquid compression");
       v.add(newEq);
	  }
	 }
   else {
         // The polytropic branch writes the entropy rise with the same formula as
         // solvePolytropicTemperature, then gets the outlet enthalpy from pressure and entropy.
         newEq = new Equation("Comment","Polytropic reference",true);
         v.add(newEq);
	   //ds21·M=(1-Polytropic_Efficiency)/Polytropic_Efficiency·R°·log(p2/p1)
         String sk="(1 - etaT_"+NumberUtil.toIdentifier(name)+")/etaT_"+NumberUtil.toIdentifier(name)+"*8.314/M_";
		 sk+=NumberUtil.toIdentifier(inletStream.name)+"*ln(p_"+NumberUtil.toIdentifier(outletStream.name)+"/p_"+NumberUtil.toIdentifier(inletStream.name);
		 sk+=") // Upstream point - "+inletStream.name+" - Downstream point - "+outletStream.name;
		 newEq = new Equation("ds_"+NumberUtil.toIdentifier(outletStream.name),sk);
	     v.add(newEq);
         s="s_"+NumberUtil.toIdentifier(outletStream.name);
	   newEq = new Equation(s,"s_"+NumberUtil.toIdentifier(inletStream.name)+" + ds_"+NumberUtil.toIdentifier(outletStream.name)+" // Entropy - "+outletStream.name);
       v.add(newEq);
        // The molar mass is written as a literal so that the ds equation can be evaluated.
        newEq = new Equation("M_"+NumberUtil.toIdentifier(inletStream.name),NumberUtil.format(inletStream.massValue)+" // Molar mass - "+outletStream.name);
		v.add(newEq);
     newEq = new Equation("etaT_"+NumberUtil.toIdentifier(name),NumberUtil.format(isentropicEffField.getValue())+"// Polytropic efficiency");
     v.add(newEq);
       	newEq = new Equation("Comment","Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)",true);
		v.add(newEq);
         newEq = new Equation("h_"+NumberUtil.toIdentifier(outletStream.name),"calcH_PS(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)+";S = s_"+NumberUtil.toIdentifier(outletStream.name)+")");
         v.add(newEq+" // Enthalpy");
  }
   	s="T_"+NumberUtil.toIdentifier(outletStream.name);
	newEq = new Equation(s,"calcT_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)+" ;H = h_"+NumberUtil.toIdentifier(outletStream.name)+")");
    v.add(newEq+" // Downstream point - "+outletStream.name);
	// pressure ratio
	if (!this.calculatedButton.isSelected())
	  {
	   // With calculatedButton not selected, the outlet pressure is tied to the inlet pressure
	   // through a ro constant; otherwise it is fixed at its current value.
	   newEq = new Equation("Comment","Set pressure ratio",true);
	   v.add(newEq);
       newEq = new Equation("p_"+NumberUtil.toIdentifier(outletStream.name),"p_"+NumberUtil.toIdentifier(inletStream.name)+"*ro_"+NumberUtil.toIdentifier(outletStream.name));
	   v.add(newEq+"// Compression pressure ratio");
	   newEq = new Equation("ro_"+NumberUtil.toIdentifier(outletStream.name),NumberUtil.format(pressureRatioField.getValue())+"// Pressure ratio");
	   v.add(newEq);
	  }
	else
	 {
	  newEq = new Equation("Comment","Given outlet pressure",true);
	  v.add(newEq);
      newEq = new Equation("p_"+NumberUtil.toIdentifier(outletStream.name),NumberUtil.format(outletStream.pressure)+"// Outlet pressure");
	  v.add(newEq);
	 }
    // W
	newEq = new Equation("W_dot_"+NumberUtil.toIdentifier(name),"m_dot_"+NumberUtil.toIdentifier(name)+"*(h_"+NumberUtil.toIdentifier(outletStream.name)+" - h_"+NumberUtil.toIdentifier(inletStream.name)+") // DeltaH ");
	v.add(newEq);
   return v;
  };


};
