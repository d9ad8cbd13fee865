/*
 * Holds a variety show's phases as filled in by VarietyUtils.calPhase: ordered years, months per
 * year and start indexes.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.util.List;
import java.util.Map;

/**
 * Phases of a variety show (see VarietyUtils.calPhase): its years, each year's months, and the
 * list index of the first program of each year+month.
 */
public class VarietyPhasesBean {
    public List<String> years;
    public Map<String, List<String>> years_months;
    public Map<String, Integer> programIndex;
}
