package com.ixraren.tvsports.activity;

/**
 * The schedule of one competition ("pptv_sports_id"), opened by voice control: the schedule page
 * with its date strip, as ScheduleActivity holds it. It lists games by day and has no rounds, so
 * the "game_round" voice passes has no place here.
 */
public class ScheduleSpecificActivity extends ScheduleActivity {
}
