package com.ixraren.tvsports.activity;

/**
 * The schedule of one competition ("pptv_sports_id"), at a round when "game_round" is given;
 * opened by voice control. The schedule page with its date strip, as ScheduleActivity holds it.
 */
public class ScheduleSpecificActivity extends ScheduleActivity {
}
