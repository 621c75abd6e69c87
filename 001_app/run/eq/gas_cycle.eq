// cooler (Exchange)
// isobaricExchange
//Equation: 1
p_1 = p_4 // Upstream point - 4 - Downstream point - 1
// mDeltaH not set
//Equation: 2
h_1 =  calcH_TP("air";T = T_1;P = p_1)// Enthalpy
//Equation: 3
Q_dot_cooler = m_dot_cooler*(h_1 - h_4) // Upstream point - 4 - Downstream point - 1 - DeltaH/flow
// heater (Exchange)
// isobaricExchange
//Equation: 4
p_3 = p_2 // Upstream point - 2 - Downstream point - 3
// mDeltaH not set
//Equation: 5
h_3 =  calcH_TP("air";T = T_3;P = p_3)// Enthalpy
//Equation: 6
Q_dot_heater = m_dot_heater*(h_3 - h_2) // Upstream point - 2 - Downstream point - 3 - DeltaH/flow
// compressor (Compression)
//Equation: 7
s_1 = calcS_PH("air";P = p_1;H = h_1) // Upstream point - 1 - Downstream point - 2
// Isentropic reference
//Equation: 8
hs_2 = calcH_PS("air";P = p_2;S = s_1) // Downstream point - 2
//Equation: 9
etaT_compressor = 0.85// Isentropic efficiency
//Equation: 10
h_2 = h_1 + (hs_2 - h_1)/etaT_compressor // Upstream point - 1 - Downstream point - 2
//Equation: 11
T_2 = calcT_PH("air";P = p_2 ;H = h_2) // Downstream point - 2
// Given outlet pressure
//Equation: 12
p_2 = 10.0// Outlet pressure
//Equation: 13
W_dot_compressor = m_dot_compressor*(h_2 - h_1) // DeltaH 
// turbine (Expansion)
//Equation: 14
s_3 = calcS_PH("air";P = p_3;H = h_3) // Upstream point - 3 - Downstream point - 4
// Isentropic reference
//Equation: 15
hs_4 = calcH_PS("air";P = p_4;S = s_3) // Downstream point - 4
//Equation: 16
etaT_turbine = 0.85// Isentropic efficiency
//Equation: 17
h_4 = h_3 - etaT_turbine*(h_3 - hs_4) // Upstream point - 3 - Downstream point - 4
//Equation: 18
T_4 = calcT_PH("air";P = p_4 ;H = h_4) // Downstream point - 4
//Equation: 19
s_4 = calcS_PH("air";P = p_4;H = h_4) // Entropy
// Given outletStream pressure
//Equation: 20
p_4 = 1.0// Outlet pressure
//Equation: 21
W_dot_turbine = m_dot_turbine*(h_4 - h_3) // DeltaH 
