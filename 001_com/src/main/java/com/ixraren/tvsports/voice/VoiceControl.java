/*
 * Combines the exit, competition and player commands into the single type that the voice receiver
 * dispatches to.
 */
package com.ixraren.tvsports.voice;

public interface VoiceControl extends ExitControl, CompetitionControl, PlayerControl {

}
