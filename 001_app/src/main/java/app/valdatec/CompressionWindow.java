package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

/**
 * Window for a compression step between an inlet and an outlet point. It solves the outlet state
 * in pressure mode or volume mode, with isentropic, polytropic or non-adiabatic settings.
 */
public class CompressionWindow extends TransfoFrame3
{
   /**
    * Set after the first addNotify so that later calls do not enlarge the window or shift the
    * components a second time.
    */
   private boolean laidOut = false;
       
public CompressionWindow()
    {
     super();
     this.setTitle("Transfo");
     // The null layout makes every component position absolute, which is why addNotify shifts them
     // by the insets.
     this.getContentPane().setLayout(null);
     this.setSize(700,549);
     this.setVisible(false);
     addWindowListener(new WindowCloseListener3(this));   
     // Set texts
     this.setTitle(resources.getString("Transfo_Compression"));
     title=resources.getString("compression");
     typeField.setText(title);
     classType = "Compression";
     // Indices 0 and 1 belong to the inlet and 2 and 3 to the outlet, matching the names set
     // below. All start unconnected.
     pointComponents=new StructureComponent[4];
     for (int i=0;i<4;i++)
      {
       pointComponents[i] = new StructureComponent(this);
       pointComponents[i].connected=false;
      }
     pointComponents[0].name="inletStrConnected";pointComponents[1].name="inletProc";pointComponents[2].name="outletStrConnected";pointComponents[3].name="outletProc";   
   }
   
  public CompressionWindow(String name, ProjetDemo project, CorpsPoint inletPoint, CorpsPoint outletPoint, String line)
   {
    // The saved line is loaded only after both streams are attached, so its values override the
    // defaults set by the shorter constructor.
    this(name, project, inletPoint, outletPoint);
    loadFromLine(line);
   }
  
  public CompressionWindow(String name, ProjetDemo project, CorpsPoint inletPoint, CorpsPoint outletPoint)
   {
    this();
    initialize(name,project);
    setInletStream(inletPoint);
    setOutletStream(outletPoint);
   }

   public CompressionWindow(ProjetDemo project)
    {
     this();
     this.project=project;
     outletPointField.setText("");
     inletPointField.setText("");
    }

  /**
   *  Enlarges the window by its insets and shifts the components accordingly
   */

 public void addNotify()
	{
	 // The size is read before super.addNotify because the insets are only known once the peer
	 // exists. This pre-peer size is the content size the insets are added to.
	 Dimension size=getSize();
	 super.addNotify();
     if(laidOut) return;
     Insets insets=getInsets();
	 // With a 700x549 size and insets of 8, 8, 31 and 8 (left, right, top, bottom), the window
	 // becomes 716x588.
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
   setTitle(resources.getString("Transfo_Compression")+" - "+this.getName());		
   // This is a reference comparison, so both points must hold the same substance object. Otherwise
   // only the mess_59a message is shown.
   if(inletPoint.substance==outletPoint.substance)
    {
	 // Non-condensable fluid
	 if (!(inletPoint.substance.type_corps.equals("cond")))
	  {
	   updateFromUpstream();
	  }
	 // Condensable fluid
	 else
	  {		
	   // The saturation band is widened by 0.01% on each side, so a pressure sitting on the
	   // saturation line still falls inside it. With psat at 10 bar, the band is 9.999 to 10.001.
	   double psat1=inletPoint.substance.psat_T(inletPoint.temperature,0.);
       double psat2=inletPoint.substance.psat_T(inletPoint.temperature,1.)*1.0001;
       // Inlet point in the dome
       psat1=psat1*0.9999;
       // A two-phase inlet stops the calculation after the message. No outlet state is computed.
       if ((inletPoint.pressure>=psat1 && inletPoint.pressure<=psat2) && inletPoint.quality>0 && inletPoint.quality<1)
        {
         JOptionPane.showMessageDialog(this,resources.getString("mess_59"));
        }
       // inlet point under the saturation line
       else if (((inletPoint.pressure>=psat1 && inletPoint.pressure<=psat2) && inletPoint.quality==0) || inletPoint.pressure>psat2 && inletPoint.temperature < inletPoint.substance.TC)
        {
		 //  Water
		 if (inletPoint.substance.nom.equals(resources.getString("eau")))
          {
           // Water takes the general path even when the inlet is saturated or compressed liquid.
           updateFromUpstream();
		  }
		 // Other refrigerant
		 else
		  {
           // We force isentropic efficiency to 100% for 2 phases mixture except for water
		   if (efficiencyField.getValue()!=1)
            {
			 JOptionPane.showMessageDialog(this,resources.getString("mess_60"));
		     efficiencyField.setValue(1.);
		    };
		   // Outlet point calculation
		   outletPoint.setTemperature(outletPoint.temperatureSP(inletPoint.entropy,outletPoint.pressure));
		   // The outlet point is refreshed before its enthalpy is used for the power.
		   outletPoint.update();
		   // The entropy flow is zero because the outlet is placed at the inlet entropy.
		   entropyFlow=0;
		   power=getMassFlow()*(outletPoint.enthalpy-inletPoint.enthalpy);
		   deltaHField.setValue(power,2);
		   if (pressureCalculated) {pressureRatioField.setValue(outletPoint.pressure/inletPoint.pressure,2);}
		   outletTField.setValue(outletPoint.temperature-NumberUtil.kelvinOffset,5);
		   outletPField.setValue(outletPoint.pressure,5);
		   outletQualityField.setValue(outletPoint.quality,5);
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
    else JOptionPane.showMessageDialog(this,resources.getString("mess_59a"));
  };
  
 /**
 * Create the array of results for the simulation block
 */
 
   @Override
   public final double[] createResultArray(String[] columnNames)
    {
     // Result layout: 0 is power, 4 is the reference power, 5 is their ratio and 6 is the
     // difference. Entries 1 to 3 are always 0.
     double[] result = new double[7];
     CompressionWindow tf = this;
     PointData pd=tf.outletPoint;
     tf.getMassFlow();
     pd.calculate();
     double work = getReferencePower();
	 double power = this.power;
	 // A zero power gives an infinite or NaN ratio, following double arithmetic.
	 double ro = work/this.power;
	 double D = this.power-work;
	 // Ratios just above 1 are taken as exactly 1 with no difference. For example, 1.004 becomes 1
	 // and D becomes 0.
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
	 setModified(true);
	 massFlow = massFlowField.getValue();
	 efficiency=this.efficiencyField.getValue();
	 double v,u;
	 inletTField.setValue(inletPoint.temperature-NumberUtil.kelvinOffset,5);
	 inletHField.setValue(inletPoint.pressure,5);
	 inletPressureField.setValue(inletPoint.quality,5);
	 // Cleared before solving. In the pressure-given branches the outlet point is marked
	 // calculated afterwards.
	 calculated=false;
	 double polyTemp,isenTemp;
	 
	 // *********************************************** Pressure mode ************************************************************
	 if (this.pressureMode)
	  {
	   // The outlet pressure is given
	   if (pressureGiven)
	    {
		 double pressureRatio=0;
		 // The ratio field drives the outlet pressure only when the pressure is not calculated. A
		 // ratio below 1 leaves the outlet pressure unchanged, and 1 bar with a ratio of 5 gives 5
		 // bar.
		 if (!pressureCalculated)
		  {
		   pressureRatio=pressureRatioField.getValue();
		   if (pressureRatio >= 1.) outletPoint.setPressure(inletPoint.pressure*pressureRatio);
		  }
		 // An outlet pressure below the inlet pressure only shows a message. The coefficient and
		 // display steps below still run.
		 if ( outletPoint.pressure >= inletPoint.pressure)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
	         if (this.isentropicRef.isSelected())
	          {
		       isenTemp=solveIsentropicPressure(outletPoint.pressure);
			   outletTemperature =isenTemp;
		      }
		     else
		 	  {	
	           polyTemp=solvePolytropicTemperature(outletPoint.pressure);
			   outletTemperature=polyTemp;
			  }
	        }
           // Non adiabatic compression
           else
            {
		     outletTemperature=solvePolytropicPressure(outletPoint.pressure);
			}
          }
		 else {JOptionPane.showMessageDialog(this,resources.getString("mess_227"));};
		 // The polytropic coefficient is n = ln(p2/p1)/ln(v1/v2). A pressure ratio of 4 with a
		 // volume ratio of 2 gives n = 2.
		 v=Math.log(outletPoint.pressure/inletPoint.pressure);
		 u=Math.log(inletPoint.volume/outletPoint.volume);
		 polytropicCoeffField.setValue(v/u,5);
		 notifyConnections();
		 if (pressureCalculated) pressureRatioField.setValue(outletPoint.pressure/inletPoint.pressure,2);
		 outletPoint.updateDisplay();
		 outletPoint.setCalculated(true);
		 outletTField.setValue(outletPoint.temperature-NumberUtil.kelvinOffset,2);
		 outletHField.setValue(outletPoint.enthalpy,2);
		 outletQualityField.setValue(outletPoint.quality,4);
		 
		 entropyFlow = massFlow*(outletPoint.entropy-inletPoint.entropy);
         // Adiabatic 
		 if (!nonAdiabaticButton.isSelected())
		  {
           // Power calculated from specific enthalpy difference
           power=massFlow*(outletPoint.enthalpy-inletPoint.enthalpy);

		   deltaHField.setValue(power,2);
		   // Adiabatic compression carries no heat.
		   qField.setValue(0.,0);
		  }
        }
       // pressure ratio is given
	   else
	    {
		 outletTField.setValue(outletPoint.temperature-NumberUtil.kelvinOffset,5);
	 	 outletPField.setValue(outletPoint.pressure,5);
	 	 outletQualityField.setValue(outletPoint.quality,5);
		 entropyFlow = massFlow*(outletPoint.entropy-inletPoint.entropy);
		 pressureRatioField.setValue(outletPoint.pressure/inletPoint.pressure,2);
		 // Compressor outlet pressure higher than compressor inlet pressure
		 if (outletPoint.pressure >= inletPoint.pressure)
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
		  JOptionPane.showMessageDialog(this,resources.getString("mess_227"));
		  };
		 // Efficiencies that overshoot 1 or 0 by less than 0.001 are snapped to the bound. Larger
		 // deviations are kept as they are.
		 if (efficiency>1 && efficiency<1.001) {efficiency=1;}
		 if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
		 
		 efficiencyField.setValue(efficiency,4);
		 // Adiabatic compression
 		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific enthalpy difference	  
		   power=massFlow*(outletPoint.enthalpy-inletPoint.enthalpy);

           deltaHField.setValue(power,2);
           qField.setValue(0.,0);
          }
	    };
	  }
// ********************************************** Volume Mode ********************************************************************
	 else 
	  {
	   // The outlet volume is given
	   if (this.pressureGiven)
	    {
		 double pressureRatio=0;
		 if (!pressureCalculated)
		  {
		   pressureRatio=pressureRatioField.getValue();
		   // In volume mode the ratio field holds a volume ratio. 0.5 with a ratio of 4 gives an
		   // outlet volume of 0.125.
		   if (pressureRatio >= 1.) outletPoint.setVolume(inletPoint.volume/pressureRatio);
		  }
		 // In volume mode, compression means the outlet volume is not larger than the inlet
		 // volume.
		 if ( outletPoint.volume <= inletPoint.volume)
		  {
		   if (!nonAdiabaticButton.isSelected())
		    {
	         if (this.isentropicRef.isSelected())
	          {
		       isenTemp=solveIsentropicEnthalpy(outletPoint.volume);
			   outletTemperature =isenTemp;
		      }
		     else
		 	  {	
	           polyTemp=solveIsothermalTemperature(outletPoint.volume);
			   outletTemperature=polyTemp;
			  }
	        }
           // Non adiabatic compression
           else
            {
		     outletTemperature=solveIsothermalPressure(outletPoint.volume);
			}
          }
		 else {JOptionPane.showMessageDialog(this,resources.getString("mess_228"));};
		 v=Math.log(outletPoint.pressure/inletPoint.pressure);
		 u=Math.log(inletPoint.volume/outletPoint.volume);
		 polytropicCoeffField.setValue(v/u,5);
		 notifyConnections();
		 // In volume mode the displayed ratio is v1/v2, not a pressure ratio.
		 if (pressureCalculated) pressureRatioField.setValue(inletPoint.volume/outletPoint.volume,2);;
		 outletPoint.updateDisplay();
		 outletPoint.setCalculated(true);
		 outletTField.setValue(outletPoint.temperature-NumberUtil.kelvinOffset,2);
		 outletHField.setValue(outletPoint.enthalpy,2);
		 outletQualityField.setValue(outletPoint.quality,4);
		 
         // Adiabatic 
		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific internal energy difference	  
		   power=massFlow*(outletPoint.internalEnergy-inletPoint.internalEnergy);

           // In volume mode the power comes from the internal energy difference, not the enthalpy
           // difference.
           deltaHField.setValue(power,2);
           qField.setValue(0.,0);
          }
        }
	   // volume ratio is given
	   else
	    {
		 outletTField.setValue(outletPoint.temperature-NumberUtil.kelvinOffset,5);
	 	 outletPField.setValue(outletPoint.pressure,5);
	 	 outletQualityField.setValue(outletPoint.quality,5);
		 pressureRatioField.setValue(inletPoint.volume/outletPoint.volume,2);
		 // Compressor outlet volume lower than compressor inlet volume
		 if (outletPoint.volume <= inletPoint.volume)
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
		  JOptionPane.showMessageDialog(this,resources.getString("mess_228"));
		  };
		 if (efficiency>1 && efficiency<1.001) {efficiency=1;}
		 if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
		 
		 efficiencyField.setValue(efficiency,4);
		 // Adiabatic compression
 		 if (!nonAdiabaticButton.isSelected())
		  {
		   // Power calculated from specific internal energy difference	  
		   power=massFlow*(outletPoint.internalEnergy-inletPoint.internalEnergy);

           deltaHField.setValue(power,2);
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
   inletPoint.update();
   // First the isentropic outlet temperature at the inlet entropy. Then the actual enthalpy is h2
   // = h1 + (h2s - h1)/efficiency, so h1 = 300, h2s = 400 and efficiency 0.8 give 425.
   double isenT=outletPoint.temperatureSP(inletPoint.entropy,outletP);
   outletPoint.setState(outletP,isenT,outletPoint.quality);
   // Calcul de l'enthalpie du point de sortie
   double h21=outletPoint.enthalpy-inletPoint.enthalpy;
   double h2 = inletPoint.enthalpy+h21/efficiency;
   double T2=outletPoint.temperatureHP(h2,outletP);
   outletPoint.setState(outletP,T2,outletPoint.quality);
   return T2;
  } 
  
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet volume in isentropic reference
   *  @param outletP outlet volume
   *  @param return outlet temperature
   */
     
 private double solveIsentropicEnthalpy(double outletP)
  {
    inletPoint.update();
    // Same construction as the pressure case, but at fixed outlet volume and using internal
    // energy.
    double isenT=outletPoint.temperatureSV(inletPoint.entropy,outletP);
	outletPoint.setState(outletPoint.pressure,isenT,outletPoint.quality);
	// Outlet point internal energy
	double s21=outletPoint.internalEnergy-inletPoint.internalEnergy;
	double s2 = inletPoint.internalEnergy+s21/efficiency;
	double T2=outletPoint.temperatureUV(s2,outletP);
	outletPoint.setState(outletPoint.pressure,T2,outletPoint.quality);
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
	 inletPoint.update();
     // Entropy rise is (1 - eta)/eta * 8.314/M * ln(p2/p1). With eta 0.8, M 28.97 and p2/p1 = 10,
     // this is 0.25 * 0.28699 * 2.3026, about 0.1652.
     double As=1*(1-efficiency)/efficiency*8.314/inletPoint.molarMass*Math.log(outletP/inletPoint.pressure);
     T2=outletPoint.temperatureSP(inletPoint.entropy+As,outletP);
	 outletPoint.setState(outletP,T2,outletPoint.quality);
	 return T2;
   }
  
 /**
   *  Calculate outlet temperature and outletPoint properties for a given outlet pressure with the polytropic coefficient
  *  @param outletP outlet pressure (bar)
  *  @param return outlet temperature (K)
  */
     
   private double solvePolytropicPressure(double outletP)
    {
        
    inletPoint.update();
 
    // The exponent is (n - 1)/n. With n = 1.4 and p2/p1 = 10, T2 = 300 * 10^0.2857, about 579.2 K.
    double vt=(polytropicCoeffField.getValue()-1.)/polytropicCoeffField.getValue();
	   
    double vp=Math.pow(outletP/inletPoint.pressure,vt);
    double h2=inletPoint.temperature*vp;
    // h2 holds the outlet temperature passed to setState, not an enthalpy.
    outletPoint.setState(outletP,h2,1.);
	double vin=1, vout=1;
	// For these substance types the temperature is scaled by vin/vout, where each is
	// p*v*M/(8.314*T)*100 at its point. It is repeated a fixed 20 times with no convergence test.
	if (outletPoint.substance.typeCorps<=2)
	 {
     vin=inletPoint.volume*inletPoint.pressure/inletPoint.temperature/8.314*inletPoint.molarMass*100;
	 vout=outletPoint.volume*outletPoint.pressure/outletPoint.temperature/8.314*outletPoint.molarMass*100;
	 h2=inletPoint.temperature*vp*vin/vout;
	 outletPoint.setState(outletP,h2,1.);
	 for (int i=0;i<20;i++)
	  {
	   vout=outletPoint.volume*outletPoint.pressure/outletPoint.temperature/8.314*outletPoint.molarMass*100;
	   h2=inletPoint.temperature*vp*vin/vout;
	   outletPoint.setState(outletP,h2,1.); 
	  }
     }
	double S2s = computeIsentropicEfficiency();
	double h21=outletPoint.enthalpy-inletPoint.enthalpy;
	power=massFlow*S2s*h21/efficiency;  
	deltaHField.setValue(power,2);
	// Heat is the enthalpy flow minus the power.
	qField.setValue(h21*massFlow-power,2);
  //  Heat calculation for isothermal transformation
  
    if (Math.abs(polytropicCoeffField.getValue()-1.)<0.0025)
     {
      // Uses the mean of inlet and outlet temperatures. Equal inlet and outlet pressures make the
      // first division by zero.
      double sc21=((vin-inletPoint.pressure*(vout-vin)/(outletP-inletPoint.pressure))*Math.log(outletP/inletPoint.pressure)+vout-vin)*8.314/outletPoint.molarMass*(inletPoint.temperature+outletPoint.temperature)/2;
      power=massFlow*sc21/efficiency;
      deltaHField.setValue(power,2);
      qField.setValue(h21*massFlow-power,2);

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
    inletPoint.update();
	// Here T2 = T1*(v1/v2)^(n-1). With n = 1.4 and v1/v2 = 4, 300 K becomes about 522.3 K.
	double vt=polytropicCoeffField.getValue()-1.;
    double vp=Math.pow(inletPoint.volume/outletP,vt);
    double h2=inletPoint.temperature*vp;
	// The pressure is found from volume and temperature, then set before the full state.
	outletPoint.pressure=outletPoint.substance.inv_vT_p(outletP,h2);
	outletPoint.setPressure(outletPoint.pressure);
    outletPoint.setState(outletPoint.pressure,h2,1.);

	
	double Vs21 = computeVolumeFactor();
	double s21=outletPoint.internalEnergy-inletPoint.internalEnergy;
	power=massFlow*Vs21*s21/efficiency;
	deltaHField.setValue(power,2);
	qField.setValue(s21*massFlow-power,2);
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
	 inletPoint.update();
     // Same entropy rise as the pressure form, with ln(v1/v2) in place of ln(p2/p1).
     double As=1*(1-efficiency)/efficiency*8.314/inletPoint.molarMass*Math.log(inletPoint.volume/outletP);
     T2=outletPoint.temperatureSV(inletPoint.entropy+As,outletP);
	 
	 outletPoint.setPressure(outletPoint.pressure);
	 outletPoint.setState(outletPoint.pressure,T2,outletPoint.quality);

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
      inletPoint.update();
      outletPoint.update(); 	 
	  h21=outletPoint.enthalpy-inletPoint.enthalpy;
      // etat_complet fills substance.H for the isentropic outlet. The ratio (h2s - h1)/(h2 - h1)
      // is, for example, 100/125 = 0.8.
      outletTemperature =outletPoint.temperatureSP(inletPoint.entropy,outletPoint.pressure);
      outletPoint.substance.etat_complet(outletTemperature,outletPoint.pressure,outletPoint.quality);
      double hss=outletPoint.substance.H;
	  h2s=hss-inletPoint.enthalpy;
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
      inletPoint.update();
      outletPoint.update();
	  double s21=outletPoint.internalEnergy-inletPoint.internalEnergy;
	  outletTemperature =outletPoint.temperatureSV(inletPoint.entropy,outletPoint.volume);
      outletPoint.substance.etat_complet(outletTemperature,outletPoint.pressure,outletPoint.quality);
      // etat_complet fills substance.U, used like H in the pressure form.
      double s2s=outletPoint.substance.U;
      double s2s21=s2s-inletPoint.internalEnergy;
      return s2s21/s21;
	};
	
	/**
	 *  Calculate the isentropic efficiency without heat transfer
	 */
	
    private double computeIsentropicEfficiency()
	 {
	  inletPoint.update();
      outletPoint.update();
      // This inverts the entropy rise used when solving. c2 equals (1 - eta)/eta, so c2 = 0.25
      // gives eta = 0.8. A pressure ratio of 1 divides by zero.
      double c1=(outletPoint.entropy-inletPoint.entropy)*outletPoint.molarMass/8.314;
      double c2=c1/Math.log(outletPoint.pressure/inletPoint.pressure);
      double eta=1/(1+c2);
	  return eta;
	 };
    
	/**
	 *  Calculate the polytropic efficiency with heat transfer
	 */
	
    private double computePolytropicEfficiency()
	 {
	  inletPoint.update();
      outletPoint.update();
      double eta=computeIsentropicEfficiency();
	  double H21=outletPoint.enthalpy-inletPoint.enthalpy;
	  // Corrects eta for the heat field taken per unit mass flow. It also writes the efficiency,
	  // power and power field.
	  efficiency=eta*H21/(H21-qField.getValue()/massFlow);
	  if (efficiency>1 && efficiency<1.001) {efficiency=1;}
	  if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
	  efficiencyField.setValue(efficiency,5);
	  power=massFlow*eta*H21/efficiency;
	  deltaHField.setValue(power,2);
	  // The returned exponent is n = -ln(p2/p1)/ln(v2/v1).
	  double exp=-Math.log(outletPoint.pressure/inletPoint.pressure)/Math.log(outletPoint.volume/inletPoint.volume);
	  
      return exp;
	 }
	 
	/**
	 *  Calculate the exponent  with heat transfer
	 */
	
    private double computeExponent()
	 {
	  inletPoint.update();
      outletPoint.update();
	  // This is ln(T2/T1)/ln(v1/v2), which equals n - 1, so 1 is added on return.
	  double v=Math.log(outletPoint.temperature/inletPoint.temperature)/Math.log(inletPoint.volume/outletPoint.volume);
      double eta=computeVolumeFactor();
      double S21=(outletPoint.internalEnergy-inletPoint.internalEnergy);
      // Same heat correction as the pressure form, using internal energy.
      efficiency=eta*S21/(S21-qField.getValue()/massFlow);
	  if (efficiency>1 && efficiency<1.001) {efficiency=1;}
	  if (efficiency<0 && efficiency>-0.001) {efficiency=0;}
      efficiencyField.setValue(efficiency,5);
      power=massFlow*eta*S21/efficiency;
      deltaHField.setValue(power,2);
      return v+1;
	 }	
	
	/**
	 *  Calculate the efficiency from the volume ratio without heat transfer
	 */
	
    private double computeVolumeFactor()
	 {
	  inletPoint.update();
      outletPoint.update();
      double c1=(outletPoint.entropy-inletPoint.entropy)*outletPoint.molarMass/8.314;
      double c2=c1/Math.log(inletPoint.volume/outletPoint.volume);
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
	 // Each time the window is shown it is placed at the top-left corner.
	 if(visible) setLocation(0,0);
     super.setVisible(visible);
    };

@Override
public final List getOutputs()
 {
   List v=super.getOutputs();
   String s="";
  // Entropy at inlet point
   s="s_"+NumberUtil.toIdentifier(inletPoint.name);
   // Each equation is built as text. Point and block names go through toIdentifier, and s_, h_, p_
   // and the other prefixes name the variables.
   Equation newEq = new Equation(s,"calcS_PH(\""+outletPoint.substance.nom+"\";P = p_"+NumberUtil.toIdentifier(inletPoint.name)+";H = h_"+NumberUtil.toIdentifier(inletPoint.name)+")");
   v.add(newEq+" // Upstream point - "+inletPoint.name+" - Downstream point - "+outletPoint.name);
   if (this.isentropicRef.isSelected())
    {
	 newEq = new Equation("Comment","Isentropic reference",true);
     v.add(newEq);
	 s="hs_"+NumberUtil.toIdentifier(outletPoint.name);
	 newEq = new Equation(s,"calcH_PS(\""+outletPoint.substance.nom+"\";P = p_"+NumberUtil.toIdentifier(outletPoint.name)+";S = s_"+NumberUtil.toIdentifier(inletPoint.name)+")");
     v.add(newEq+" // Downstream point - "+outletPoint.name);
     s="etaT_"+NumberUtil.toIdentifier(name);
     newEq = new Equation(s,NumberUtil.format(efficiencyField.getValue())+"// Isentropic efficiency");
     v.add(newEq);
	 // A quality above 0 uses the isentropic efficiency relation. Otherwise the liquid form h2 =
	 // h1 + v*(p2 - p1)/100 is written.
	 if (inletPoint.quality>0)
  	  {
       s="h_"+NumberUtil.toIdentifier(outletPoint.name);
		 newEq = new Equation(s,"h_"+NumberUtil.toIdentifier(inletPoint.name)+" + (hs_"+NumberUtil.toIdentifier(outletPoint.name)+" - h_"+NumberUtil.toIdentifier(inletPoint.name)+")/etaT_"+NumberUtil.toIdentifier(name));
         v.add(newEq+" // Upstream point - "+inletPoint.name+" - Downstream point - "+NumberUtil.toIdentifier(outletPoint.name));
	   }
	 else
	  {
       s="v_"+NumberUtil.toIdentifier(outletPoint.name);
	   newEq = new Equation(s,"calcV_PH(\""+outletPoint.substance.nom+"\";P = p_"+NumberUtil.toIdentifier(outletPoint.name)+" ;H = h_"+NumberUtil.toIdentifier(outletPoint.name)+")");
       v.add(newEq+" // Downstream point volume - ");
       s="h_"+NumberUtil.toIdentifier(outletPoint.name);
       newEq = new Equation(s,"h_"+NumberUtil.toIdentifier(inletPoint.name)+" + v_"+NumberUtil.toIdentifier(outletPoint.name)+"*(p_"+NumberUtil.toIdentifier(outletPoint.name)+" - p_"+NumberUtil.toIdentifier(inletPoint.name)+")/100. // Liquid compression");
       v.add(newEq);
	  }
	 }
   else {
         newEq = new Equation("Comment","Polytropic reference",true);
         v.add(newEq);
	   //ds21·M=(1-Polytropic_Efficiency)/Polytropic_Efficiency·R°·log(p2/p1)
         String sk="(1 - etaT_"+NumberUtil.toIdentifier(name)+")/etaT_"+NumberUtil.toIdentifier(name)+"*8.314/M_";
		 sk+=NumberUtil.toIdentifier(inletPoint.name)+"*ln(p_"+NumberUtil.toIdentifier(outletPoint.name)+"/p_"+NumberUtil.toIdentifier(inletPoint.name);
		 sk+=") // Upstream point - "+inletPoint.name+" - Downstream point - "+outletPoint.name;
		 newEq = new Equation("ds_"+NumberUtil.toIdentifier(outletPoint.name),sk);
	     v.add(newEq);
         s="s_"+NumberUtil.toIdentifier(outletPoint.name);
	   newEq = new Equation(s,"s_"+NumberUtil.toIdentifier(inletPoint.name)+" + ds_"+NumberUtil.toIdentifier(outletPoint.name)+" // Entropy - "+outletPoint.name);
       v.add(newEq);
        newEq = new Equation("M_"+NumberUtil.toIdentifier(inletPoint.name),NumberUtil.format(inletPoint.molarMass)+" // Molar mass - "+outletPoint.name);
		v.add(newEq);
     newEq = new Equation("etaT_"+NumberUtil.toIdentifier(name),NumberUtil.format(efficiencyField.getValue())+"// Polytropic efficiency");
     v.add(newEq);
       	newEq = new Equation("Comment","Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)",true);
		v.add(newEq);
         newEq = new Equation("h_"+NumberUtil.toIdentifier(outletPoint.name),"calcH_PS(\""+outletPoint.substance.nom+"\";P = p_"+NumberUtil.toIdentifier(outletPoint.name)+";S = s_"+NumberUtil.toIdentifier(outletPoint.name)+")");
         v.add(newEq+" // Enthalpy");
  }
   	s="T_"+NumberUtil.toIdentifier(outletPoint.name);
	newEq = new Equation(s,"calcT_PH(\""+outletPoint.substance.nom+"\";P = p_"+NumberUtil.toIdentifier(outletPoint.name)+" ;H = h_"+NumberUtil.toIdentifier(outletPoint.name)+")");
    v.add(newEq+" // Downstream point - "+outletPoint.name);
	// pressure ratio
	if (!this.calculatedButton.isSelected())
	  {
	   newEq = new Equation("Comment","Set pressure ratio",true);
	   v.add(newEq);
       newEq = new Equation("p_"+NumberUtil.toIdentifier(outletPoint.name),"p_"+NumberUtil.toIdentifier(inletPoint.name)+"*ro_"+NumberUtil.toIdentifier(outletPoint.name));
	   v.add(newEq+"// Compression pressure ratio");
	   newEq = new Equation("ro_"+NumberUtil.toIdentifier(outletPoint.name),NumberUtil.format(pressureRatioField.getValue())+"// Pressure ratio");
	   v.add(newEq);
	  }
	else
	 {
	  newEq = new Equation("Comment","Given outlet pressure",true);
	  v.add(newEq);
      newEq = new Equation("p_"+NumberUtil.toIdentifier(outletPoint.name),NumberUtil.format(outletPoint.pressure)+"// Outlet pressure");
	  v.add(newEq);
	 }
    // W
	newEq = new Equation("W_dot_"+NumberUtil.toIdentifier(name),"m_dot_"+NumberUtil.toIdentifier(name)+"*(h_"+NumberUtil.toIdentifier(outletPoint.name)+" - h_"+NumberUtil.toIdentifier(inletPoint.name)+") // DeltaH ");
	v.add(newEq);
   return v;
  };


};
