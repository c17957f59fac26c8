/*
 * Supplies the BLE state machine's state objects and its per-event transition tables.
 * initStateArray appends one state object per state in the fixed order inited, connecting,
 * connected, opering, disconnecting. Each init* method returns a five-entry list whose entry at
 * position i is the next state when that event arrives while the machine is in the state at
 * position i. Because the tables are read by position against that array, their entry order must
 * match initStateArray exactly, and adding or reordering a state means changing every table.
 */
package com.ixrovel.ddtcblesdk;

import com.ixrovel.ddtcblesdk.DdtcBleConst.DdtcBleState;

import java.util.ArrayList;
import java.util.List;

/**
 * Transition tables: each list gives the next state for every current state,
 * in the order the states are added by initStateArray.
 */
public class DdtcBleMatrix {

    /**
     * This order sets the index of each state that every table below relies on: inited 0,
     * connecting 1, connected 2, opering 3, disconnecting 4.
     */
    static void initStateArray(List<DdtcBleBaseState> mStateArray) {
        mStateArray.add(new DdtcBleInited());
        mStateArray.add(new DdtcBleConnecting());
        mStateArray.add(new DdtcBleConnected());
        mStateArray.add(new DdtcBleOpering());
        mStateArray.add(new DdtcBleDisconnecting());
    }

    /**
     * Connect request: only inited moves (to connecting); every other state keeps its current
     * state.
     */
    static List<DdtcBleState> initConnect() {
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.connecting);
        matrix.add(DdtcBleState.connecting);// nothing to do
        matrix.add(DdtcBleState.connected);
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }


    /**
     * Connect failure: inited and connecting fall back to inited; the later states are left
     * unchanged.
     */
    static List<DdtcBleState> initOnConnectFailed(){
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.connected); // nothing to do
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }

    /**
     * Connect success: connecting at index 1 advances to connected.
     */
    static List<DdtcBleState> initOnConnectFinish(){
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.connected);
        matrix.add(DdtcBleState.connected); // nothing to do
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }

    /**
     * A disconnect event returns every state to inited.
     */
    static List<DdtcBleState> initOnDisconnected(){
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.inited);
        return matrix;
    }

    /**
     * Operation request: only connected (index 2) moves, to opering.
     */
    static List<DdtcBleState> initOper() {
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.connecting);
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }

    /**
     * Operation finished: opering (index 3) returns to connected.
     */
    static List<DdtcBleState> initOnOperFinish(){
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.connecting);
        matrix.add(DdtcBleState.connected);
        matrix.add(DdtcBleState.connected);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }


    /**
     * Disconnect request: connected moves to disconnecting, while opering stays in opering.
     */
    static List<DdtcBleState> initDisconnect(){
        List<DdtcBleState> matrix = new ArrayList();
        matrix.add(DdtcBleState.inited);
        matrix.add(DdtcBleState.connecting);
        matrix.add(DdtcBleState.disconnecting);
        matrix.add(DdtcBleState.opering);
        matrix.add(DdtcBleState.disconnecting);
        return matrix;
    }

}
