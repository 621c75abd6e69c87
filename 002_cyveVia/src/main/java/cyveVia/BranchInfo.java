/*
 * Holds one branch's values: a process name, an upstream and a downstream point name, and five
 * numeric fluid values set once in the constructor. fluidType is the only field that can change
 * afterward, through setFluidType. The seven-argument constructor delegates to the full one, so
 * both paths share the same field setup.
 */
package cyveVia;

public class BranchInfo {
    // Nos d'amont et aval du process
    private String processName;
    private String upstreamPoint;
    private String downstreamPoint;

    // Propriétés du fluide dans ce branch
    private double flow;
    private double temperature;
    private double pressure;
    private double enthalpy;
    private double entropy;
    private String fluidType;

    // Constructeur
    public BranchInfo(String processName, String upstreamPoint, String downstreamPoint,
            double flow, double temperature, double pressure,
            double enthalpy, double entropy) {
        this.processName = processName;
        this.upstreamPoint = upstreamPoint;
        this.downstreamPoint = downstreamPoint;
        this.flow = flow;
        this.temperature = temperature;
        this.pressure = pressure;
        this.enthalpy = enthalpy;
        this.entropy = entropy;
        // fluidType starts as "unknown" for both constructors, since the short one delegates here;
        // only setFluidType replaces it, and it accepts any string, null included.
        this.fluidType = "unknown";
    }

	public String getFluidType() {
		return fluidType;
	}

	public void setFluidType(String string) {
		fluidType = string;
	}

    public String getProcessName() {
        return processName;
    }

    public String getUpstreamPoint() {
        return upstreamPoint;
    }

    public String getDownstreamPoint() {
        return downstreamPoint;
    }

    public double getFlow() {
        return flow;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getPressure() {
        return pressure;
    }

    public double getEnthalpy() {
        return enthalpy;
    }

    public double getEntropy() {
        return entropy;
    }


    //Constructeur avec un seul point (point aval vide)
    public BranchInfo(String processName, String pointName, 
                     double flow, double temperature,
                     double pressure, double enthalpy, double entropy) {
        // Passes "" as downstreamPoint, so getDownstreamPoint returns an empty string, not null,
        // for branches built this way.
        this(processName, pointName, "", flow, temperature, pressure, enthalpy, entropy);
    }

    // Quality (pour valeur fluide diphasique)
    public double getQuality() {
        // À implémenter selon vos besoins
        return 0.0;
    }
    
    // État (liquide vs vapeur)
    public boolean isSteam() {
        // Seuil simple sur la température seule
        return temperature > 373.15;
    }

    /**
     * Returns upstreamPoint, which for the seven-argument constructor is the single pointName
     * given; with the full constructor it is the upstream name.
     */
    public String getPointName() {
        return upstreamPoint;
    }
}
