/*
 * Sends each pay-point request to one of two DialogManager panels, chosen by the entry number.
 * Paid points are stored as bits of one int that SaveSync writes and reads. setTriggered saves
 * slot 0 at once, so a paid point survives a restart. startBattle unfreezes the stage and resumes
 * music only when GMain.sceneId is 7 and GameOverlay.libaoPanel is null.
 */
package app.core;

import com.cylaza.flight.GMain;

import app.flight.data.DialogManager;
import app.hud.GameOverlay;
import app.hud.GameStage;

/**
 * Pay points: opening the pay panel for a point, and which points are bought. The panels hand the
 * purchase to GMain.screenManager.startLevel(payPoint, entry); the platform reports a paid point
 * with setTriggered.
 */
public final class GameState
{
    /** Bit p is set once pay point p is paid; kept by SaveSync. */
    static int bought;
    public static int mode;

    private GameState()
    {
    }

    /** Entries 24..27 open the early-unlock panel, the others the pay panel. */
    public static void trigger(int payPoint, int entry)
    {
        // Entry 24 and above (for example 25) opens the early-unlock panel. Entry 23 and below,
        // negatives included, opens the pay panel.
        if (entry >= 24)
            DialogManager.showStrengthenDialog(payPoint, entry);
        else
            DialogManager.showStageResult(payPoint, entry);
    }

    public static void recordEvent(int payPoint, int entry)
    {
        trigger(payPoint, entry);
    }

    public static void requestPurchase(int payPoint, int entry)
    {
        trigger(payPoint, entry);
    }

    public static void showTeach(int payPoint, int entry)
    {
        trigger(payPoint, entry);
    }

    public static boolean isTriggered(int payPoint)
    {
        // Bit test: payPoint 3 checks mask 8. Java uses only the low five bits of the shift count,
        // so payPoint 33 tests the same bit as payPoint 1.
        return (bought & (1 << payPoint)) != 0;
    }

    public static boolean isUnlocked(int payPoint)
    {
        return isTriggered(payPoint);
    }

    /** Called by the platform side when pay point payPoint has been paid. */
    public static void setTriggered(int payPoint)
    {
        // Setting a bit that is already set changes nothing, but the save still runs.
        bought |= 1 << payPoint;
        SaveSync.save(0, null);
    }

    public static void enterLevel()
    {
    }

    public static void enterScene()
    {
    }

    public static void selectStage(int stageIndex)
    {
    }

    /** In a battle with no pause panel open, play and music go on, as after the shop's close. */
    public static void startBattle()
    {
        if (GMain.sceneId == 7 && GameOverlay.libaoPanel == null) {
            GameStage.setFrozen(false);
            SoundManager.resumeMusic();
        }
    }
}
