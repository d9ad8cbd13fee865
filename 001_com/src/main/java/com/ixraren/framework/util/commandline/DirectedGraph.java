package com.ixraren.framework.util.commandline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Directed graph
 *
 */
class DirectedGraph {

    int mNodeNumbers;

    /**
     * mGraph[a][b] is true when node a requires node b, so edges point from a node to its
     * prerequisites.
     */
    boolean[][] mGraph;

    Map<String, Integer> mMap;

    List<Option> mList;

    /**
     * Constructor
     */
    public DirectedGraph(List<Option> nodes) {
        mList = new ArrayList<Option>(nodes);
        mNodeNumbers = nodes.size();
        mGraph = new boolean[mNodeNumbers][mNodeNumbers];
        mMap = new HashMap<String, Integer>(); // initialize Map (Option key to index)
        int i = 0;
        for (Option node : nodes) {
            // A duplicate key overwrites the earlier index, so both options resolve to the later
            // one.
            mMap.put(node.getKey(), i);
            ++i;
        }

        for (Option node : nodes) {
            int id = mMap.get(node.getKey());
            for (Option option : node.getRequiredOption()) {
                Integer pre = mMap.get(option.getKey());
                // Required options that are not in the node list add no edge.
                if (null != pre)
                    mGraph[id][pre] = true; // pre is connected to id
            }
        }
    }

    /**
     * check if graph has circuit
     *
     * @return circuit or not
     */
    public boolean dfsHasCircuit() {
        boolean[] isVisited = new boolean[mNodeNumbers];
        for (Option node : mList) {
            if (hasCircuitFromNode(node, isVisited)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasCircuitFromNode(Option node, boolean[] isVisited) {
        int i = mMap.get(node.getKey());
        // isVisited marks only the nodes on the current DFS path, so reaching one again means a
        // cycle.
        if (isVisited[i]) { // if node already visited, has circuit
            return true;
        } else { // if node not visited, DFS it and all its successors
            isVisited[i] = true; // set node to be visited
            for (int j = 0; j < mNodeNumbers; ++j) { // loop all other succVertex
                if (mGraph[i][j] && hasCircuitFromNode(mList.get(j), isVisited)) { // j is node's
                    // succVertex
                    // if has circuit, no need to continue
                    return true;
                }
            }
            // Clearing on backtrack lets a node reached by two paths, as in a diamond, pass
            // without being reported.
            isVisited[i] = false;
            return false;
        }
    }

    public void topoLogical(List<Option> topoList) {
        boolean[] isVisited = new boolean[mNodeNumbers];
        for (int i = 0; i < mList.size(); i++) {
            if (!isVisited[i]) {
                dfs(mList.get(i), isVisited, topoList);
            }
        }
    }

    private void dfs(Option node, boolean[] isVisited, List<Option> topoList) {
        int id = mMap.get(node.getKey());
        if (!isVisited[id]) {
            isVisited[id] = true;
            for (int next = 0; next < mNodeNumbers; next++) {
                if (mGraph[id][next]) {
                    dfs(mList.get(next), isVisited, topoList);
                }
            }
            // Post-order: every prerequisite is appended before the node that needs it.
            topoList.add(node);
        }
    }
}
