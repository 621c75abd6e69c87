package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;

/**
 * High-level API for managing thermodynamic cycle projects in Thermoptim. This
 * class provides convenient wrapper methods around Projet to
 * simplify interaction with projects, nodes, processes, and substances. It
 * supports a wide range of operations for each component type:
 * <p>
 * <ul>
 * <li><b>Points (States):</b> Retrieve and update state point properties.</li>
 * <li><b>Processes:</b> Retrieve and update process parameters.</li>
 * <li><b>Substances:</b> Retrieve pure fluid or mixture properties.</li>
 * <li><b>Nodes:</b> Retrieve branching point configurations.</li>
 * <li><b>Heat Exchangers:</b> Retrieve and update heat exchanger settings.</li>
 * <li><b>Projects:</b> Access project-level operations.</li>
 * </ul>
 * </p>
 * <p>
 * This class acts as a facade, reducing the complexity of interacting directly
 * with the lower-level Projet class.
 * </p>
 */
public class ThermoptimAPI {
    /**
     * Never checked for null, and nearly every method below dereferences it, so a null project
     * fails on the first call that reaches it rather than here.
     */
    private Projet projet;


    public ThermoptimAPI(Projet projet) {
        this.projet = projet;
    }

    //  Methods CRUD for Points (States)

    /**
     * Get the properties of a point.
     * 
     * @param pointName Name of the point
     * @return PointData object with properties, or null if not found
     */
    public PointData getPoint(String pointName) {
        // A null or empty name returns null without touching the project. Any exception from the
        // lookup or from the PointData casts also returns null, so a null result does not tell a
        // missing point from a malformed vector.
        if (pointName == null || pointName.isEmpty()) {
            return null;
        }
        try {
            String[] args = {"point", pointName};
            Vector vProp = projet.getProperties(args);
            return new PointData(vProp, pointName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Simpler version of updatePoint with fewer parameters.
     * 
     * @param pointName Name of the point
     * @param updateT Whether to update temperature
     * @param T Temperature value
     * @param updateP Whether to update pressure
     * @param P Pressure value
     * @param updateX Whether to update quality
     * @param X Quality value
     * @param melHum Humidity mel value
     * @param task Iterative task
     * @param value Task value
     */
    public void updatePoint(String pointName, boolean updateT, double T,
                           boolean updateP, double P, boolean updateX, double X, boolean melHum,
                           String task, double value) {
        // Passes updateCorrFactor false and corrFactor 1.0, the same defaults PointUpdateBuilder
        // starts with.
        updatePoint(pointName, updateT, T, updateP, P, updateX, X, melHum, task, value, false, 1.0);
    }

    /**
     * Update a point with complete parameters.
     * 
     * @param pointName Name of the point
     * @param updateT Whether to update temperature
     * @param T Temperature value
     * @param updateP Whether to update pressure
     * @param P Pressure value
     * @param updateX Whether to update quality
     * @param X Quality value
     * @param melHum Humidity mel value
     * @param task Iterative task
     * @param value Task value
     * @param updateCorrFactor Whether to update correction factor
     * @param corrFactor Correction factor value
     */
    public void updatePoint(String pointName, boolean updateT, double T,
                           boolean updateP, double P, boolean updateX, double X, boolean melHum,
                           String task, double value, boolean updateCorrFactor, double corrFactor) {
        // Positional layout expected by projet.updatePoint, 12 entries: name, then flag and value
        // for T, P and X, then melHum, task, task value, and the correction factor flag and value.
        // Inserting, dropping or reordering one entry shifts every later field. Values here go
        // through Util.aff_b and Util.aff_d, whereas process and heat exchanger updates add boxed
        // Doubles.
        Vector vPoint = new Vector();
        vPoint.addElement(pointName);
        vPoint.addElement(Util.aff_b(updateT));
        vPoint.addElement(Util.aff_d(T));
        vPoint.addElement(Util.aff_b(updateP));
        vPoint.addElement(Util.aff_d(P));
        vPoint.addElement(Util.aff_b(updateX));
        vPoint.addElement(Util.aff_d(X));
        vPoint.addElement(Util.aff_b(melHum));
        vPoint.addElement(task);
        vPoint.addElement(Util.aff_d(value));
        vPoint.addElement(Util.aff_b(updateCorrFactor));
        vPoint.addElement(Util.aff_d(corrFactor));

        projet.updatePoint(vPoint);
    }

    /**
     * Create a builder for updating a point.
     * Provides a fluent interface for point updates.
     * 
     * @param pointName Name of the point to update
     * @return PointUpdateBuilder instance
     */
    public PointUpdateBuilder updatePoint(String pointName) {
        return new PointUpdateBuilder(this, pointName);
    }

    /**
     * Simple API: Update only the temperature of a point.
     * 
     * @param pointName Name of the point
     * @param T New temperature value
     * @example api.updatePointTemperature("Point1", 450);
     */
    public void updatePointTemperature(String pointName, double T) {
        // Only the T flag is true; the P and X zeros are still sent but flagged off. "dummy" with
        // 1.0 is the placeholder task used by all three simple setters and by the builder default.
        updatePoint(pointName, true, T, false, 0.0, false, 0.0, false, "dummy", 1.0);
    }

    /**
     * Simple API: Update only the pressure of a point.
     * 
     * @param pointName Name of the point
     * @param P New pressure value
     * @example api.updatePointPressure("Point1", 10e5);
     */
    public void updatePointPressure(String pointName, double P) {
        updatePoint(pointName, false, 0.0, true, P, false, 0.0, false, "dummy", 1.0);
    }

    /**
     * Simple API: Update temperature and pressure of a point.
     * 
     * @param pointName Name of the point
     * @param T New temperature value
     * @param P New pressure value
     * @example api.updatePointTempAndPress("Point1", 450, 10e5);
     */
    public void updatePointTempAndPress(String pointName, double T, double P) {
        updatePoint(pointName, true, T, true, P, false, 0.0, false, "dummy", 1.0);
    }

    /**
     * Update a point with an additional DTsat parameter.
     * 
     * @param pointName Name of the point
     * @param updateT Whether to update temperature
     * @param T Temperature value (used if updateT=true)
     * @param updateP Whether to update pressure
     * @param P Pressure value (used if updateP=true)
     * @param updateX Whether to update quality
     * @param X Quality value
     * @param melHum Humidity mel value
     * @param task Iterative task
     * @param value Task value
     * @param updateCorrFactor Whether to update correction factor
     * @param corrFactor Correction factor value
     * @param DTsat Temperature difference relative to saturation
     */
    public void updatePointWithDTsat(String pointName, boolean updateT, double T,
                                     boolean updateP, double P, boolean updateX, double X, boolean melHum,
                                     String task, double value, boolean updateCorrFactor, double corrFactor,
                                     double DTsat) {
        // The first 12 entries must stay in step with the 12-argument updatePoint; the only
        // difference is the pair appended below, which makes 14 entries.
        Vector vPoint = new Vector();
        vPoint.addElement(pointName);
        vPoint.addElement(Util.aff_b(updateT));
        vPoint.addElement(Util.aff_d(T));
        vPoint.addElement(Util.aff_b(updateP));
        vPoint.addElement(Util.aff_d(P));
        vPoint.addElement(Util.aff_b(updateX));
        vPoint.addElement(Util.aff_d(X));
        vPoint.addElement(Util.aff_b(melHum));
        vPoint.addElement(task);
        vPoint.addElement(Util.aff_d(value));
        vPoint.addElement(Util.aff_b(updateCorrFactor));
        vPoint.addElement(Util.aff_d(corrFactor));
        
        // DTsat-specific parameters
        vPoint.addElement(Util.aff_b(true)); // updateTsat
        vPoint.addElement(Util.aff_d(DTsat)); // DTsat

        projet.updatePoint(vPoint);
    }

    /**
     * PointUpdateBuilder class for the fluent API.
     * Simplifies point updates with a fluent interface.
     */
    public static class PointUpdateBuilder {
        /**
         * Accumulates settings and sends nothing to the project until execute(). Setters that
         * write the same fields overwrite each other, so the last call wins.
         */
        private ThermoptimAPI api;
        private String pointName;
        /**
         * With no setter called, execute() sends all flags off, task "dummy" with 1.0 and
         * corrFactor 1.0, the same as the simple setters' defaults.
         */
        private boolean updateT = false;
        private boolean updateP = false;
        private boolean updateX = false;
        private double T = 0.0;
        private double P = 0.0;
        private double X = 0.0;
        private boolean melHum = false;
        private String task = "dummy";
        private double value = 1.0;
        private boolean updateCorrFactor = false;
        private double corrFactor = 1.0;

        PointUpdateBuilder(ThermoptimAPI api, String pointName) {
            this.api = api;
            this.pointName = pointName;
        }

        /**
         * Specify temperature to update.
         * @param T Temperature value
         * @return this builder for chaining
         */
        public PointUpdateBuilder temperature(double T) {
            this.updateT = true;
            this.T = T;
            return this;
        }

        /**
         * Specify pressure to update.
         * @param P Pressure value
         * @return this builder for chaining
         */
        public PointUpdateBuilder pressure(double P) {
            this.updateP = true;
            this.P = P;
            return this;
        }

        /**
         * Specify saturation temperature for wet saturated steam (Tsat).
         * This is equivalent to setting pressure since Tsat is determined by P.
         * 
         * @param P Saturation pressure (determines Tsat)
         * @return this builder for chaining
         * @example api.updatePoint("Point1").saturationTemperature(2e5).execute();
         */
        public PointUpdateBuilder saturationTemperature(double P) {
            // Writes the same updateP and P as pressure(); with both called, only the later value
            // is sent.
            this.updateP = true; // Use pressure update, which determines Tsat
            this.P = P;
            return this;
        }

        /**
         * Specify the quality (Dryness Fraction).
         * @param X Quality value (0 to 1)
         * @return this builder for chaining
         */
        public PointUpdateBuilder quality(double X) {
            // quality() and humidity() share X and updateX. quality() does not clear melHum, so
            // humidity(0.02).quality(0.5) sends 0.5 with melHum still true.
            this.updateX = true;
            this.X = X;
            return this;
        }

        /**
         * Specify the humidity ratio (mel) for humid gas.
         *
         * @param X Humidity ratio
         * @return this builder for chaining
         * @example api.updatePoint("PointAir").humidity(0.02).execute();
         */
        public PointUpdateBuilder humidity(double X) {
            this.updateX = true;
            this.X = X;
            this.melHum = true;  // X is the mel (ratio)
            return this;
        }

        /**
         * Set the melHum parameter.
         * @param melHum Humidity mel flag
         * @return this builder for chaining
         */
        public PointUpdateBuilder moistGas(boolean melHum) {
            // Sets only the flag; X and updateX keep whatever an earlier call left.
            this.melHum = melHum;
            return this;
        }

        /**
         * Specify an iterative calculation task.
         * @param task Task type
         * @param value Task value
         * @return this builder for chaining
         */
        public PointUpdateBuilder task(String task, double value) {
            // This setter and the named task setters below all write the same task and value pair.
            // Chaining two keeps only the last: setEpsilon(0.8).calculateWSat(300) sends
            // "calcWsat" with 300.
            this.task = task;
            this.value = value;
            return this;
        }

        /**
         * Specify a correction factor.
         * @param corrFactor Correction factor value
         * @return this builder for chaining
         */
        public PointUpdateBuilder correctionFactor(double corrFactor) {
            this.updateCorrFactor = true;
            this.corrFactor = corrFactor;
            return this;
        }

        /**
         * Iterative task: set w and calculate all.
         * @param w Humidity value
         * @return this builder for chaining
         */
        public PointUpdateBuilder setWAndCalculateAll(double w) {
            this.task = "setW and calculate all";
            this.value = w;
            return this;
        }

        /**
         * Iterative task: set w and calculate q'.
         * @param w Humidity value
         * @return this builder for chaining
         */
        public PointUpdateBuilder setWAndCalculateQPrime(double w) {
            this.task = "setW and calculate q'";
            this.value = w;
            return this;
        }

        /**
         * Iterative task: set epsilon value.
         * @param epsi Epsilon value
         * @return this builder for chaining
         */
        public PointUpdateBuilder setEpsilon(double epsi) {
            this.task = "setEpsi";
            this.value = epsi;
            return this;
        }

        /**
         * Iterative task: set epsilon and calculate.
         * @param epsi Epsilon value
         * @return this builder for chaining
         */
        public PointUpdateBuilder setEpsilonAndCalculate(double epsi) {
            this.task = "setEpsi and calculate";
            this.value = epsi;
            return this;
        }

        /**
         * Iterative task: calculate saturation humidity at the given temperature.
         * @param T Temperature
         * @return this builder for chaining
         */
        public PointUpdateBuilder calculateWSat(double T) {
            this.task = "calcWsat";
            this.value = T;
            return this;
        }

        /**
         * Iterative task: modify humidity.
         * @return this builder for chaining
         */
        public PointUpdateBuilder modifyHumidity() {
            // value is forced to 1.0, replacing any value set by an earlier task call.
            this.task = "modHum";
            this.value = 1.0;
            return this;
        }

        /**
         * Iterative task: set gas humidity value.
         * @param w Humidity mass ratio
         * @return this builder for chaining
         */
        public PointUpdateBuilder setGasHumidity(double w) {
            this.task = "setGasHum";
            this.value = w;
            return this;
        }

        /**
         * Specify a pressure correction factor.
         * 
         * @param corrFactor Pressure correction coefficient
         * @return this builder for chaining
         * @example api.updatePoint("Point4").pressureCorrectionFactor(0.95).execute();
         */
        public PointUpdateBuilder pressureCorrectionFactor(double corrFactor) {
            // Writes the same fields as correctionFactor(), so the two are interchangeable and the
            // later call wins.
            this.updateCorrFactor = true;
            this.corrFactor = corrFactor;
            return this;
        }

        /**
         * Specify saturation temperature difference (DTsat) for steam points.
         * 
         * @param DTsat Temperature difference relative to saturation
         * @return this builder for chaining
         * @example api.updatePoint("SteamP").saturationTemperatureDelta(0.0).execute();
         */
        public PointUpdateBuilder saturationTemperatureDelta(double DTsat) {
            this.updateDTsat = true;
            this.DTsatValue = DTsat;
            return this;
        }

        /**
         * Declared after the method that uses them; Java allows this for fields, and their
         * initializers still run at construction like the fields above.
         */
        private boolean updateDTsat = false;
        private double DTsatValue = 0.0;

        /**
         * Execute the point update.
         */
        public void execute() {
            // The 14-entry DTsat path is taken only if saturationTemperatureDelta was called;
            // calling it with 0.0 still takes this path.
            if (updateDTsat) {
                api.updatePointWithDTsat(pointName, updateT, T, updateP, P, updateX, X, melHum, 
                                        task, value, updateCorrFactor, corrFactor, DTsatValue);
            } else {
                api.updatePoint(pointName, updateT, T, updateP, P, updateX, X, melHum, 
                               task, value, updateCorrFactor, corrFactor);
            }
        }
    }

    // Methods CRUD for Processes (Transitions)

    /**
     * Get the properties of a process.
     * 
     * @param processName Name of the process
     * @return ProcessData object with properties, or null if not found
     */
    public ProcessData getProcess(String processName) {
        // Same contract as getPoint: a null or empty name, or any exception from the lookup or the
        // ProcessData casts, gives null.
        if (processName == null || processName.isEmpty()) {
            return null;
        }
        try {
            String[] args = {"process", processName};
            Vector vProp = projet.getProperties(args);
            return new ProcessData(vProp, processName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Update a compression process with its main parameters.
     * 
     * @param processName Name of the process
     * @param updateFlow Whether to update mass flow rate
     * @param flow Mass flow rate
     * @param updateEfficiency Whether to update isentropic efficiency
     * @param efficiency Isentropic efficiency
     * @param updatePressureRatio Whether to update pressure ratio
     * @param pressureRatio Ratio of outlet pressure to inlet pressure
     */
    public void updateCompression(String processName, boolean updateFlow, double flow,
                                  boolean updateEfficiency, double efficiency,
                                  boolean updatePressureRatio, double pressureRatio) {
        // Layout: name, type literal, flow flag, flow, recalculate, isSetFlow, efficiency flag,
        // efficiency. These are the same first 8 positions the generic updateProcess sends.
        // recalculate and isSetFlow are always true here.
        Vector vProcess = new Vector();
        vProcess.addElement(processName);
        vProcess.addElement("Compression");
        vProcess.addElement(Util.aff_b(updateFlow));
        vProcess.addElement(new Double(flow));
        vProcess.addElement(Util.aff_b(true));  // recalculate
        vProcess.addElement(Util.aff_b(true));  // isSetFlow
        vProcess.addElement(Util.aff_b(updateEfficiency));
        vProcess.addElement(new Double(efficiency));
        
        // The pressure-ratio pair is appended only when requested, so the vector has 8 or 10
        // entries. When false, pressureRatio is not sent at all, not even behind a false flag.
        if (updatePressureRatio) {
            vProcess.addElement(Util.aff_b(true));  // updatePressureRatio
            vProcess.addElement(new Double(pressureRatio));
        }
        
        projet.updateProcess(vProcess);
    }

    /**
     * Update a combustion chamber process.
     * 
     * @param processName Name of the process
     * @param updateFlow Whether to update fuel flow rate
     * @param flow Fuel mass flow rate
     * @param updateTemperature Whether to update flame temperature
     * @param temperature Flame temperature
     * @param updateLambda Whether to update excess air ratio
     * @param lambda Excess air ratio
     * @param updateEfficiency Whether to update combustion efficiency
     * @param efficiency Combustion chamber efficiency
     */
    public void updateCombustion(String processName, boolean updateFlow, double flow,
                                 boolean updateTemperature, double temperature,
                                 boolean updateLambda, double lambda,
                                 boolean updateEfficiency, double efficiency) {
        // Always 12 entries: the temperature, lambda and efficiency pairs are each sent with their
        // own flag, even when the flag is false.
        Vector vProcess = new Vector();
        vProcess.addElement(processName);
        vProcess.addElement("Combustion");
        vProcess.addElement(Util.aff_b(updateFlow));
        vProcess.addElement(new Double(flow));
        vProcess.addElement(Util.aff_b(true));  // recalculate
        vProcess.addElement(Util.aff_b(true));  // isSetFlow
        vProcess.addElement(Util.aff_b(updateTemperature));
        vProcess.addElement(new Double(temperature));
        vProcess.addElement(Util.aff_b(updateLambda));
        vProcess.addElement(new Double(lambda));
        vProcess.addElement(Util.aff_b(updateEfficiency));
        vProcess.addElement(new Double(efficiency));
        
        projet.updateProcess(vProcess);
    }

    /**
     * Create a builder for updating a process.
     * Provides a fluent interface for process updates.
     * 
     * @param processName Name of the process to update
     * @return ProcessUpdateBuilder instance
     */
    public ProcessUpdateBuilder updateProcess(String processName) {
        return new ProcessUpdateBuilder(this, processName);
    }

    /**
     * Update a process with generic parameters.
     * 
     * @param processName Name of the process
     * @param type Process type
     * @param recalculate Whether to recalculate the cycle
     * @param isSetFlow Whether to use the flow value as flow setting
     * @param updateFlow Whether to update mass flow rate
     * @param flow Mass flow rate
     * @param updateParam1 Whether to update parameter 1
     * @param param1 First process parameter
     */
    public void updateProcess(String processName, String type,
                            boolean recalculate, boolean isSetFlow,
                            boolean updateFlow, double flow,
                            boolean updateParam1, double param1) {
        updateProcessExtended(processName, type, recalculate, isSetFlow, updateFlow, flow,
                              updateParam1, param1, false, 0.0, false, 0.0);
    }

    private void updateProcessExtended(String processName, String type,
                                       boolean recalculate, boolean isSetFlow,
                                       boolean updateFlow, double flow,
                                       boolean updateParam1, double param1,
                                       boolean updateParam2, double param2,
                                       boolean updateParam3, double param3) {
        // The vector order differs from the parameter order: recalculate and isSetFlow go after
        // the flow pair, at indices 4 and 5.
        Vector vProcess = new Vector();
        vProcess.addElement(processName);
        vProcess.addElement(type);
        vProcess.addElement(Util.aff_b(updateFlow));
        vProcess.addElement(new Double(flow));
        vProcess.addElement(Util.aff_b(recalculate));
        vProcess.addElement(Util.aff_b(isSetFlow));
        vProcess.addElement(Util.aff_b(updateParam1));
        vProcess.addElement(new Double(param1));
        if (updateParam2 || updateParam3) {
            vProcess.addElement(Util.aff_b(updateParam2));
            vProcess.addElement(new Double(param2));
        }
        if (updateParam3) {
            vProcess.addElement(Util.aff_b(true));
            vProcess.addElement(new Double(param3));
        }
        projet.updateProcess(vProcess);
    }

    /**
     * Simple API: Update only the mass flow rate of a process.
     * 
     * @param processName Name of the process
     * @param flow New mass flow rate
     * @example api.updateProcessFlow("C-1", 500.0);
     */
    public void updateProcessFlow(String processName, double flow) {
        // Sends an empty type, recalculate and isSetFlow true, the new flow, and parameter 1
        // flagged off.
        updateProcess(processName, "", true, true, true, flow, false, 0.0);
    }

    /**
     * ProcessUpdateBuilder class for the fluent API.
     * Simplifies process updates with a fluent interface.
     */
    public static class ProcessUpdateBuilder {
        /**
         * Starts with recalculate and isSetFlow true and type empty. There is no setter for
         * isSetFlow, so execute() always sends it as true.
         */
        private ThermoptimAPI api;
        private String processName;
        private String type = "";
        private boolean recalculate = true;
        private boolean isSetFlow = true;
        private boolean updateFlow = false;
        private double flow = 0.0;
        /**
         * Efficiency and flame temperature setters write the param1 slot; ratio and lambda
         * setters write param2, and thermalEfficiency writes param3.
         */
        private boolean updateParam1 = false;
        private double param1 = 0.0;
        private boolean updateParam2 = false;
        private double param2 = 0.0;
        private boolean updateParam3 = false;
        private double param3 = 0.0;

        ProcessUpdateBuilder(ThermoptimAPI api, String processName) {
            this.api = api;
            this.processName = processName;
        }

        /**
         * Specify process type.
         * @param type Process type (e.g., "Compression", "Combustion")
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * Specify mass flow rate to update.
         * @param flow Mass flow rate value
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder flow(double flow) {
            this.updateFlow = true;
            this.flow = flow;
            return this;
        }

        /**
         * Specify isentropic efficiency (compression/turbine).
         * @param efficiency Isentropic efficiency (0 to 1)
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder isentropicEfficiency(double efficiency) {
            this.updateParam1 = true;
            this.param1 = efficiency;
            return this;
        }

        /**
         * Specify compression ratio.
         * @param ratio Compression ratio (P_out/P_in)
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder compressionRatio(double ratio) {
            this.updateParam2 = true;
            this.param2 = ratio;
            return this;
        }

        /**
         * Specify expansion ratio.
         * @param ratio Expansion ratio
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder expansionRatio(double ratio) {
            this.updateParam2 = true;
            this.param2 = ratio;
            return this;
        }

        /**
         * Specify combustion flame temperature.
         * @param temperature Flame temperature
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder combustionTemperature(double temperature) {
            this.updateParam1 = true;
            this.param1 = temperature;
            return this;
        }

        /**
         * Specify excess air ratio (lambda).
         * @param lambda Excess air ratio
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder lambda(double lambda) {
            this.updateParam2 = true;
            this.param2 = lambda;
            return this;
        }

        /**
         * Specify thermal efficiency.
         * @param efficiency Thermal efficiency (0 to 1)
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder thermalEfficiency(double efficiency) {
            this.updateParam3 = true;
            this.param3 = efficiency;
            return this;
        }

        /**
         * Specify recalculation after update.
         * @param recalculate Whether to recalculate the cycle
         * @return this builder for chaining
         */
        public ProcessUpdateBuilder recalculate(boolean recalculate) {
            this.recalculate = recalculate;
            return this;
        }

        /**
         * Execute the process update.
         */
        public void execute() {
            // Sends the generic 8 entries, plus the second and third parameter pairs when set, so
            // the type sent is "" unless type() was called.
            api.updateProcessExtended(processName, type, recalculate, isSetFlow,
                            updateFlow, flow, updateParam1, param1,
                            updateParam2, param2, updateParam3, param3);
        }
    }

    // Methods CRUD for Substances (Fluids)

    /**
     * Get the properties of a substance/fluid.
     * 
     * @param substanceName Name of the substance
     * @return SubstanceData object with properties, or null if not found
     */
    public SubstanceData getSubstance(String substanceName) {
        // Same null contract as getPoint. SubstanceData tolerates a short or null vector, so null
        // here means an empty name or an exception from the project.
        if (substanceName == null || substanceName.isEmpty()) {
            return null;
        }
        try {
            String[] args = {"subst", substanceName};
            Vector vProp = projet.getProperties(args);
            return new SubstanceData(vProp, substanceName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Update a substance with its properties. Currently has no effect.
     * 
     * @param substName Name of the substance
     * @param recalculate Whether to recalculate after update
     * @param updateT Whether to update temperature
     * @param T Temperature value
     * @param updateP Whether to update pressure
     * @param P Pressure value
     * @param updateX Whether to update quality
     * @param X Quality value
     * @param updateM Whether to update molar mass
     * @param M Molar mass value
     */
    public void updateSubstance(String substName, boolean recalculate,
                               boolean updateT, double T, boolean updateP, double P,
                               boolean updateX, double X, boolean updateM, double M) {
    }

    /**
     * Update composition of a mixture. Currently has no effect.
     * 
     * @param mixtureName Name of the mixture
     * @param recalculate Whether to recalculate after update
     * @param componentNames Names of the mixture components
     * @param fractions Fractions of each component
     */
    public void updateMixture(String mixtureName, boolean recalculate,
                             String[] componentNames, double[] fractions) {
    }

    /**
     * Substance inversion: find the state that gives specific values.
     * Currently always returns an empty array.
     * 
     * @param substName Name of the substance
     * @param inversionType Type of inversion
     * @param knownValue1 First known value
     * @param knownValue2 Second known value
     * @return Result array (currently empty)
     */
    public double[] performInversion(String substName, String inversionType,
                                    double knownValue1, double knownValue2) {
        return new double[0];
    }

    // CRUD Methods for Nodes

    /**
     * Get the properties of a node (splitting/mixing point).
     * 
     * @param nodeName Name of the node
     * @return NodeData object with properties
     */
    public NodeData getNode(String nodeName) {
        // No name check or catch here, unlike getPoint: a null name is passed through in args, and
        // any exception from the project or from NodeData reaches the caller.
        String[] args = {"node", nodeName};
        Vector vProp = projet.getProperties(args);
        return new NodeData(vProp, nodeName);
    }

    /**
     * Update a node.
     * 
     * @param nodeName Name of the node
     * @param recalculate Whether to recalculate after update
     */
    public void updateNode(String nodeName, boolean recalculate) {
        Vector vNode = new Vector();
        vNode.addElement(nodeName);
        vNode.addElement(Util.aff_b(recalculate));
        projet.updateNode(vNode);
    }

    // CRUD Methods for Heat Exchangers

    /**
     * Get the properties of a heat exchanger.
     * 
     * @param hxName Name of the heat exchanger
     * @return HeatExchangerData object with properties
     */
    public HeatExchangerData getHeatExchanger(String hxName) {
        // As with getNode, exceptions from the lookup or from the HeatExchangerData casts reach
        // the caller.
        String[] args = {"heatEx", hxName};
        Vector vProp = projet.getProperties(args);
        return new HeatExchangerData(vProp, hxName);
    }

    /**
     * Update a heat exchanger.
     * 
     * @param hxName Name of the heat exchanger
     * @param recalculate Whether to recalculate after update
     * @param updateUA Whether to update UA
     * @param UA UA value
     * @param updateEpsi Whether to update effectiveness
     * @param epsi Effectiveness value
     * @param updateDTmin Whether to update minimum pinch
     * @param DTmin Minimum pinch value
     */
    public void updateHeatExchanger(String hxName, boolean recalculate, boolean updateUA, double UA,
                                    boolean updateEpsi, double epsi, boolean updateDTmin, double DTmin) {
        // 10 entries: name, recalculate, the UA, epsi and DTmin flag/value pairs, then two
        // trailing flags that are always false.
        Vector vHX = new Vector();
        vHX.addElement(hxName);
        vHX.addElement(Util.aff_b(recalculate));
        vHX.addElement(Util.aff_b(updateUA));
        vHX.addElement(new Double(UA));
        vHX.addElement(Util.aff_b(updateEpsi));
        vHX.addElement(new Double(epsi));
        vHX.addElement(Util.aff_b(updateDTmin));
        vHX.addElement(new Double(DTmin));
        vHX.addElement(Util.aff_b(false));
        vHX.addElement(Util.aff_b(false));
        projet.updateHX(vHX);
    }

    // Methods CRUD enhanced for Processes

    /**
     * Advanced update of a process. Only the generic parameters and
     * parameter 1 are currently applied; parameters 2 and 3 are ignored.
     * 
     * @param processName Name of the process
     * @param type Process type
     * @param recalculate Whether to recalculate the cycle
     * @param isSetFlow Whether to use the flow value as flow setting
     * @param updateFlow Whether to update mass flow rate
     * @param flow Mass flow rate
     * @param updateParam1 Whether to update parameter 1
     * @param param1 First process parameter
     * @param updateParam2 Whether to update parameter 2
     * @param param2 Second process parameter
     * @param updateParam3 Whether to update parameter 3
     * @param param3 Third process parameter
     */
    public void updateProcessComplete(String processName, String type,
                                     boolean recalculate, boolean isSetFlow,
                                     boolean updateFlow, double flow,
                                     boolean updateParam1, double param1,
                                     boolean updateParam2, double param2,
                                     boolean updateParam3, double param3) {
        updateProcess(processName, type, recalculate, isSetFlow, updateFlow, flow, updateParam1, param1);
    }

    /**
     * Get the complete list of external instances.
     *
     * @return Vector of external instances
     */
    public Vector getExternalInstances() {
        return projet.getExternalClassInstances();
    }

    /**
     * Calculate the thermodynamic cycle.
     */
    public void calculate() {
        projet.calcValdatec();
    }

    /**
     * Validate the thermodynamic cycle. Currently performs no check.
     *
     * @return always true
     */
    public boolean validateCycle() {
        return true;
    }

    /**
     * Get the list of errors encountered during validation.
     *
     * @return Array of error messages (currently always empty)
     */
    public String[] getValidationErrors() {
        return new String[0];
    }

    // Methods for Project operations

    /**
     * Get the name of the project.
     *
     * @return Fixed default project name
     */
    public String getProjectName() {
        return "Project";
    }

    /**
     * Set the name of the project. Currently has no effect.
     *
     * @param name New project name
     */
    public void setProjectName(String name) {
    }

    /**
     * Get the path of the current project.
     *
     * @return Project path (currently empty)
     */
    public String getProjectPath() {
        return "";
    }

    /**
     * Set the unit system. Currently has no effect.
     *
     * @param unitSystem Unit system (e.g., "SI", "US")
     */
    public void setUnits(String unitSystem) {
    }

    /**
     * Get the current unit system.
     *
     * @return Unit system (always "SI")
     */
    public String getUnits() {
        return "SI";
    }

    // Methods for Connections and Components

    /**
     * Get the connection code between two components.
     *
     * @param type1 First component type
     * @param name1 First component name
     * @param type2 Second component type
     * @param name2 Second component name
     * @return Connection code
     */
    public int getConnectionCode(String type1, String name1, String type2, String name2) {
        // Order matters: type and name of the first component, then of the second. Swapping the
        // two components sends a different array.
        String[] args = {type1, name1, type2, name2};
        return projet.getConnectionCode(args);
    }

    /**
     * Get a list of components for the editor via Projet.
     *
     * @return Array of component list for the editor
     */
    public String[] getEditorComponents() {
        return projet.getEditorComponentList();
    }

    /**
     * Get a list of all points in the project.
     *
     * @return Array of point names
     */
    public String[] getPointList() {
        return projet.getPointList();
    }

    /**
     * Get a list of all processes in the project.
     *
     * @return Array of process names
     */
    public String[] getProcessList() {
        return projet.getProcessList();
    }

    /**
     * Get a list of all nodes in the project.
     *
     * @return Array of node names
     */
    public String[] getNodeList() {
        return projet.getNodeList();
    }

    /**
     * Get a list of all heat exchangers in the project.
     *
     * @return Array of heat exchanger names
     */
    public String[] getHeatExchangerList() {
        return projet.getHxList();
    }

    /**
     * Get a list of all substances in the project.
     *
     * @return Array of substance names
     */
    public String[] getSubstanceList() {
        return projet.getSubstanceList();
    }

    /**
     * Get a list of all set pressures in the project.
     *
     * @return Array of set pressure names
     */
    public String[] getSetPressureList() {
        return projet.getSetPressureList();
    }

    /**
     * Open a diagram.
     *
     * @param type Type of diagram to open
     */
    public void openDiagram(int type) {
        Vector v = new Vector();
        // The first element is the command name setupChart receives; openDiagram, selectSubstance
        // and loadCycle differ only in it and in the single argument.
        v.addElement("openDiag");
        // The diagram type is sent as its decimal string, e.g. 3 becomes "3".
        v.addElement(String.valueOf(type));
        projet.setupChart(v);
    }

    /**
     * Select a substance in the diagram.
     *
     * @param substanceName Name of the substance to select
     */
    public void selectSubstance(String substanceName) {
        Vector v = new Vector();
        v.addElement("selectSubstance");
        v.addElement(substanceName);
        projet.setupChart(v);
    }

    /**
     * Load a cycle from a file.
     *
     * @param filename File path
     */
    public void loadCycle(String filename) {
        Vector v = new Vector();
        v.addElement("readCycle");
        v.addElement(filename);
        projet.setupChart(v);
    }

    /**
     * Data class for a point.
     */
    public static class PointData {
        /**
         * All fields are final and filled once in the constructor, so the object is a snapshot;
         * later updates to the point do not change it.
         */
        public final String name;
        public final double T;      // Temperature
        public final double P;      // Pressure
        public final double X;      // Quality
        public final double V;      // Specific volume
        public final double U;      // Specific internal energy
        public final double H;      // Specific enthalpy
        public final double S;      // Specific entropy
        public final double DTsat;  // Temperature difference relative to saturation
        public final double W;
        public final double Epsi;
        public final double QPrime;
        public final double Tprime;
        public final double Tr;
        public final double VPrime;
        public final double Cond;
        public final double M_sec;
        public final double XhPrime;
        public final String nomCorps; // Fluid name
        public final thermo.corps.Corps corps; // Fluid
        public final String presSetName; // Set pressure name (empty if absent)
        public final boolean isTsatSet; // Tsat is set
        public final boolean isPsatSet; // Psat is set

        PointData(Vector vProp, String name) {
            this.name = name;
            // The properties vector is read by fixed position. Indices 0 and 1 hold the substance
            // and its name, 21 is skipped, 9 and 11 hold flag strings, and every other index from 2
            // to 20 must hold a Double. Any
            // other element type throws ClassCastException, and a vector too short throws
            // ArrayIndexOutOfBoundsException; getPoint turns both into a null result.
            this.T = (Double) vProp.elementAt(2);
            this.P = (Double) vProp.elementAt(3);
            this.X = (Double) vProp.elementAt(4);
            this.V = (Double) vProp.elementAt(5);
            this.U = (Double) vProp.elementAt(6);
            this.H = (Double) vProp.elementAt(7);
            this.S = (Double) vProp.elementAt(8);
            this.DTsat = (Double) vProp.elementAt(10);
            // The flag at index 9 sits between S at 8 and DTsat at 10. It passes through
            // Util.extr_value before Util.lit_b, unlike the node and heat exchanger flags, which
            // go straight to Util.lit_b.
            this.isTsatSet = Util.lit_b(Util.extr_value((String)vProp.elementAt(9)));
            this.isPsatSet = Util.lit_b(Util.extr_value((String)vProp.elementAt(11)));
            this.W = (Double) vProp.elementAt(12);
            this.Epsi = (Double) vProp.elementAt(13);
            this.QPrime = (Double) vProp.elementAt(14);
            this.Tprime = (Double) vProp.elementAt(15);
            this.Tr = (Double) vProp.elementAt(16);
            this.VPrime = (Double) vProp.elementAt(17);
            this.Cond = (Double) vProp.elementAt(18);
            this.M_sec = (Double) vProp.elementAt(19);
            this.XhPrime = (Double) vProp.elementAt(20);
            // Index 22 is optional: a vector of 22 or fewer elements gives an empty set-pressure
            // name instead of an exception.
            this.presSetName = vProp.size() > 22 ? (String) vProp.elementAt(22) : "";
            this.corps = (thermo.corps.Corps) vProp.elementAt(0);
            this.nomCorps = (String) vProp.elementAt(1);
        }
    }

    /**
     * Data class for a process.
     */
    public static class ProcessData {
        public final String name;
        public final String type;
        public final String inletPoint;
        public final String outletPoint;
        public final double flow;
        public final double param1;

        ProcessData(Vector vProp, String name) {
            this.name = name;
            this.type = (String) vProp.elementAt(0);
            this.inletPoint = (String) vProp.elementAt(1);
            this.outletPoint = (String) vProp.elementAt(2);
            this.flow = (Double) vProp.elementAt(3);
            // Index 4 is optional. A 4-element vector gives param1 0.0, so 0.0 can mean absent as
            // well as a real zero.
            this.param1 = vProp.size() > 4 ? (Double) vProp.elementAt(4) : 0.0;
        }
    }

    /**
     * Data class for a substance/fluid.
     */
    public static class SubstanceData {
        public final String name;
        public final double T;
        public final double P;
        public final double X;
        public final double V;
        public final double U;
        public final double H;
        public final double S;
        public final double M;         // Molar mass
        public final int typeSubst;    // Substance type
        public final double M_sec;
        public final double TC;       // Critical temperature
        public final double PC;       // Critical pressure
        public final double VC;       // Critical volume
        public final double chemicalExergy;

        SubstanceData(Vector vProp, String name) {
            this.name = name;
            // A null vector or one with fewer than 14 entries gives an all-zero object instead of
            // an exception. A longer vector is read from index 0 and the extra entries are
            // ignored. Index 8 must be an Integer; the other 13 must be Doubles.
            if (vProp != null && vProp.size() >= 14) {
                this.T = (Double) vProp.elementAt(0);
                this.P = (Double) vProp.elementAt(1);
                this.X = (Double) vProp.elementAt(2);
                this.V = (Double) vProp.elementAt(3);
                this.U = (Double) vProp.elementAt(4);
                this.H = (Double) vProp.elementAt(5);
                this.S = (Double) vProp.elementAt(6);
                this.M = (Double) vProp.elementAt(7);
                this.typeSubst = (Integer) vProp.elementAt(8);
                this.M_sec = (Double) vProp.elementAt(9);
                this.TC = (Double) vProp.elementAt(10);
                this.PC = (Double) vProp.elementAt(11);
                this.VC = (Double) vProp.elementAt(12);
                this.chemicalExergy = (Double) vProp.elementAt(13);
            } else {
                this.T = 0.0;
                this.P = 0.0;
                this.X = 0.0;
                this.V = 0.0;
                this.U = 0.0;
                this.H = 0.0;
                this.S = 0.0;
                this.M = 0.0;
                this.typeSubst = 0;
                this.M_sec = 0.0;
                this.TC = 0.0;
                this.PC = 0.0;
                this.VC = 0.0;
                this.chemicalExergy = 0.0;
            }
        }
    }

    /**
     * Data class for a node (splitting/mixing point).
     */
    public static class NodeData {
        public final String name;
        public final String mainProcessName;
        public final String nodeType;
        public final double efficiency;
        public final boolean isIsobaric;
        public final int numberOfBranches;
        public final String[] branchNames;

        NodeData(Vector vProp, String name) {
            this.name = name;
            this.mainProcessName = (String) vProp.elementAt(0);
            this.nodeType = (String) vProp.elementAt(1);
            this.efficiency = (Double) vProp.elementAt(2);
            // The raw string goes to Util.lit_b without Util.extr_value, unlike the PointData
            // flags.
            this.isIsobaric = Util.lit_b((String) vProp.elementAt(3));
            // Index 4 must be an Integer count n. Branch names are then read from indices 5 to
            // 4+n; for 3 branches, indices 5, 6 and 7, so the vector needs at least 8 entries. A
            // negative count throws NegativeArraySizeException.
            this.numberOfBranches = (Integer) vProp.elementAt(4);
            this.branchNames = new String[this.numberOfBranches];
            for (int i = 0; i < numberOfBranches; i++) {
                this.branchNames[i] = (String) vProp.elementAt(5 + i);
            }
        }
    }

    /**
     * Data class for a heat exchanger.
     */
    public static class HeatExchangerData {
        public final String name;
        public final String hotFluid;
        public final String coldFluid;
        public final String hxType;
        public final boolean setTce;      // Set Tce?
        public final boolean setTcs;      // Set Tcs?
        public final boolean setMc;       // Set Mc?
        public final boolean setTfe;      // Set Tfe?
        public final boolean setTfs;      // Set Tfs?
        public final boolean setMf;       // Set Mf?
        public final boolean setMinPinch; // Set minimum pinch point?
        public final boolean setEff;      // Set efficiency?
        public final boolean calcDirect;  // Direct calculation?
        public final boolean designMode;
        public final double R;
        public final double NUT;          // Number of transfer units
        public final double UA;           // Heat exchange capacity (UA)
        public final double DTML;         // Logarithmic mean temperature difference
        public final double efficiency;
        public final double DTmin;        // Minimum pinch point

        HeatExchangerData(Vector vProp, String name) {
            this.name = name;
            // Fixed 19-entry layout: three strings at 0 to 2, ten flag strings at 3 to 12, six
            // Doubles at 13 to 18.
            this.hotFluid = (String) vProp.elementAt(0);
            this.coldFluid = (String) vProp.elementAt(1);
            this.hxType = (String) vProp.elementAt(2);
            this.setTce = Util.lit_b((String) vProp.elementAt(3));
            this.setTcs = Util.lit_b((String) vProp.elementAt(4));
            this.setMc = Util.lit_b((String) vProp.elementAt(5));
            this.setTfe = Util.lit_b((String) vProp.elementAt(6));
            this.setTfs = Util.lit_b((String) vProp.elementAt(7));
            this.setMf = Util.lit_b((String) vProp.elementAt(8));
            this.setMinPinch = Util.lit_b((String) vProp.elementAt(9));
            this.setEff = Util.lit_b((String) vProp.elementAt(10));
            this.calcDirect = Util.lit_b((String) vProp.elementAt(11));
            this.designMode = Util.lit_b((String) vProp.elementAt(12));
            this.R = (Double) vProp.elementAt(13);
            this.NUT = (Double) vProp.elementAt(14);
            this.UA = (Double) vProp.elementAt(15);
            this.DTML = (Double) vProp.elementAt(16);
            this.efficiency = (Double) vProp.elementAt(17);
            this.DTmin = (Double) vProp.elementAt(18);
        }
    }
}
