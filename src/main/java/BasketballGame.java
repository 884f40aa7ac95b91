/*
 * Runs a single-screen basketball training game on a full-screen MIDP canvas. A background thread
 * started by the constructor ticks the game and asks for a repaint. It then spins until paint
 * reports the frame drawn and sleeps out the rest of frameDelay. Key events only record the last
 * mapped key, and handleInput applies it on the game thread at the start of the next tick, moving
 * gameState between screens. Training days advance a day/week/month/year calendar and change six
 * stat values. chooseScript picks scripted dialogs from the date and stats, and showDialog types
 * them out one character per frame. Progress, mini-game unlock flags and the sound setting are
 * kept in RecordStore records named "BBS0"–"BBS2", "BBSMINI" and "SND".
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Both the game thread (run, handleInput) and the UI thread (paint, keyPressed, keyReleased,
 * showNotify, hideNotify) read and write these fields, many of them static. The frameReady
 * handshake orders each logic tick before the frame that shows it.
 */
public class BasketballGame extends Canvas implements Runnable {
    /**
     * Everything the run loop reads on its first ticks is set up before the thread starts at the
     * end of this constructor.
     */
    public BasketballGame() {
        setFullScreenMode(true);
        // All layout math uses these fixed values rather than getWidth/getHeight, so every screen
        // position below assumes a 240 by 320 canvas.
        screenWidth = 240;
        screenHeight = 320;
        logoImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            // Builds "/logo0.png" to "/logo2.png"; paint state 1 shows logoImages[logoFrame]. A
            // file that fails to load leaves its slot null, because loadImage returns null.
            logoImages[i] = loadImage(new StringBuffer().append("/logo").append(i).append(".png").toString());
        }
        ballImage = loadImage("/ball.png");
        cornerImage = loadImage("/jiao.png");
        // lineHeight is already 20 here because field initializers run before the constructor
        // body, so the buffer is 240 × 20 = 4800 pixels, one full-width strip per pause-menu row.
        shadePixels = new int[screenWidth * lineHeight];
        for (int j = shadePixels.length - 1; j >= 0; j--) {
            // translucent white, drawn over the highlighted row of the pause menu
            shadePixels[j] = 0x66ffffff;
        }
        // Centres the font in a 20 px pause-menu row. For example, a font 16 px high gives (21 -
        // 16) >> 1 = 2, so text starts 2 px below the row top.
        textBaseline = (lineHeight + 1 - smallFont.getHeight()) >> 1;
        // State 1 is the logo screen. frameDelay is the target tick length in milliseconds that
        // run sleeps up to, so at 60 ms the game aims for roughly 16 ticks per second.
        gameState = 1;
        frameDelay = 60L;
        // The thread is started last so run never sees the images or shade buffer before they are
        // assigned.
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Fills saveNames and saveStats with a summary of each of the three slots for the load (7) and
     * save (16) screens. It reads only the name and the four calendar ints that saveGame writes
     * first; the rest of the record is ignored.
     */
    public void loadRecords() {
        try {
            for (int i = 0; i < 3; i++) {
                // Passing true creates the store if it does not exist, so a fresh install gets an
                // empty store and takes the else branch instead of throwing.
                RecordStore recordstore = RecordStore.openRecordStore(new StringBuffer().append("BBS").append(i).toString(), true);
                if (recordstore.getNumRecords() > 0) {
                    // Only record ID 1 is used. saveGame adds it with addRecord on the first save,
                    // and the first record in a new store gets ID 1, then overwrites it with
                    // setRecord.
                    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(1));
                    DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                    saveNames[i] = datainputstream.readUTF();
                    for (int j = 0; j < 4; j++)
                        saveStats[i][j] = datainputstream.readInt();

                    datainputstream.close();
                    bytearrayinputstream.close();
                } else {
                    // Empty slot: a fixed placeholder name and -1 calendar values. paint checks
                    // saveStats[i][0] > 0, so no date line is drawn for this slot.
                    saveNames[i] = "\u7a7a";
                    for (int k = 0; k < 4; k++)
                        saveStats[i][k] = -1;
                }
                recordstore.closeRecordStore();
            }
        }
        catch (Exception exception) {
            // Any exception ends the whole loop, so slots after the failing one keep whatever they
            // held before this call.
            System.out.println("Can't load BBS RMS");
        }
    }

    /**
     * Restores slot recordIndex into the live game. The read order must match saveGame's write
     * order field for field, or every value after the first mismatch is read from the wrong bytes.
     */
    public void loadGame() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore(new StringBuffer().append("BBS").append(recordIndex).toString(), true);
            if (recordstore.getNumRecords() > 0) {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(1));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                iApp.playerName = datainputstream.readUTF();
                year = datainputstream.readInt();
                month = datainputstream.readInt();
                week = datainputstream.readInt();
                dayOfWeek = datainputstream.readInt();
                // Restores the stage cycle position from the saved weekday: 4 gives 2, 5 gives 3,
                // 6 gives 1. Any other weekday leaves stage as it was, because the switch has no
                // default.
                switch (dayOfWeek) {
                case 4:
                    stage = 2;
                    break;

                case 5:
                    stage = 3;
                    break;

                case 6:
                    stage = 1;
                    break;
                }
                // Setting gameActive stops chooseScript from starting a dialog on the loaded day;
                // it only becomes false again when the player starts an activity.
                gameActive = true;
                // Six ints, in the same index order that statNames, statPositions and
                // infoPositions use.
                for (int i = 0; i < statValues.length; i++)
                    statValues[i] = datainputstream.readInt();

                for (int j = 0; j < 3; j++)
                    challengeDone[j] = datainputstream.readBoolean();

                for (int k = 0; k < 3; k++)
                    shootDone[k] = datainputstream.readBoolean();

                for (int l = 0; l < 3; l++)
                    timedDone[l] = datainputstream.readBoolean();

                // A record shorter than this layout makes DataInputStream throw EOFException,
                // caught below; fields read before that point keep their new values.
                techniqueFlag = datainputstream.readBoolean();
                datainputstream.close();
                bytearrayinputstream.close();
            }
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {
            System.out.println("Can't load BBS RMS");
        }
    }

    /**
     * Writes the whole game under slot recordIndex: name, year, month, week, dayOfWeek, six stats,
     * three arrays of three flags and techniqueFlag, in that order. loadGame reads the same order
     * and loadRecords reads the first five fields.
     */
    public void saveGame() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore(new StringBuffer().append("BBS").append(recordIndex).toString(), true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            dataoutputstream.writeUTF(iApp.playerName);
            dataoutputstream.writeInt(year);
            dataoutputstream.writeInt(month);
            dataoutputstream.writeInt(week);
            dataoutputstream.writeInt(dayOfWeek);
            for (int i = 0; i < statValues.length; i++)
                dataoutputstream.writeInt(statValues[i]);

            for (int j = 0; j < 3; j++)
                dataoutputstream.writeBoolean(challengeDone[j]);

            for (int k = 0; k < 3; k++)
                dataoutputstream.writeBoolean(shootDone[k]);

            for (int l = 0; l < 3; l++)
                dataoutputstream.writeBoolean(timedDone[l]);

            dataoutputstream.writeBoolean(techniqueFlag);
            byte abyte0[] = bytearrayoutputstream.toByteArray();
            // Overwrites record 1 if the store already has a record; otherwise adds it, which
            // creates record 1 in a new store.
            if (recordstore.getNumRecords() > 0)
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            else
                recordstore.addRecord(abyte0, 0, abyte0.length);
            bytearrayoutputstream.close();
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {
            System.out.println("Can't save BBS RMS");
        }
    }

    /**
     * Reads the three mini-game unlock flags. With an empty store the flags keep their current
     * values, which start as all true from the field initializer.
     */
    public void loadMiniGameFlags() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("BBSMINI", true);
            // The record holds exactly three booleans, written by saveMiniGameFlags in index
            // order.
            if (recordstore.getNumRecords() > 0) {
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(recordstore.getRecord(1));
                DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
                for (int i = 0; i < 3; i++)
                    miniGameOpen[i] = datainputstream.readBoolean();

                datainputstream.close();
                bytearrayinputstream.close();
            }
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {
            System.out.println("Can't load BBSMINI RMS");
        }
    }

    /**
     * Persists miniGameOpen after chooseScript unlocks a mini-game, so the mini-game menu shows it
     * even after a restart.
     */
    public void saveMiniGameFlags() {
        try {
            RecordStore recordstore = RecordStore.openRecordStore("BBSMINI", true);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            for (int i = 0; i < 3; i++)
                dataoutputstream.writeBoolean(miniGameOpen[i]);

            byte abyte0[] = bytearrayoutputstream.toByteArray();
            if (recordstore.getNumRecords() > 0)
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            else
                recordstore.addRecord(abyte0, 0, abyte0.length);
            bytearrayoutputstream.close();
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {
            System.out.println("Can't save BBSMINI RMS");
        }
    }

    /**
     * Loads everything the in-game and mini-game screens draw: images, the background MIDI player
     * and the two animated sprites. Sprite and data loading failures are only logged, so a missing
     * file leaves a sprite without its animation data and later draws may fail.
     */
    public void loadResources() {
        faceImages = new Image[5];
        for (int i = 0; i < 5; i++)
            faceImages[i] = loadImage(new StringBuffer().append("/face").append(i).append(".png").toString());

        menuIcon = loadImage("/mb.png");
        trainingSheet = loadImage("/train.png");
        sysIcon = loadImage("/sys.png");
        stateIcon = loadImage("/state.png");
        playerImage = loadImage("/me.png");
        numberSheet = loadImage("/number.png");
        buttonImage = loadImage("/button.png");
        backImage = loadImage("/back.png");
        backHoverImage = loadImage("/backh.png");
        dsImage = loadImage("/ds.png");
        dwImage = loadImage("/dw.png");
        chainImage = loadImage("/lianji.png");
        rightArrow = loadImage("/rarrow.png");
        // Loop count -1 makes the MIDI repeat indefinitely. The player is only prepared here;
        // playback begins with playMusic further down, after the sprite data has loaded.
        startMusic("/normal.mid", -1);
        try {
            playerAnim = new Sprite(Image.createImage("/role.png"));
        }
        catch (IOException ioexception) {
            System.out.println("no Pic");
        }
        playerFlags = new boolean[4];
        try {
            // role.bin holds the animation data for role.png. The actions and collisionBoxes
            // tables that paint indexes come from this load.
            InputStream inputstream = getClass().getResourceAsStream("/role.bin");
            DataInputStream datainputstream = new DataInputStream(inputstream);
            playerAnim.load(datainputstream);
            datainputstream.close();
        }
        catch (Exception exception) {
            System.out.println("no Bin");
        }
        try {
            basketAnim = new Sprite(Image.createImage("/basket.png"));
        }
        catch (IOException ioexception1) {
            System.out.println("no Pic");
        }
        basketFlags = new boolean[4];
        try {
            InputStream inputstream1 = getClass().getResourceAsStream("/basket.bin");
            DataInputStream datainputstream1 = new DataInputStream(inputstream1);
            basketAnim.load(datainputstream1);
            datainputstream1.close();
        }
        catch (Exception exception1) {
            System.out.println("no Bin");
        }
        // Starts the normal background music unless soundOn is 0.
        playMusic();
        // Builds the date line shown at the top of the game screen. weekdayNames is indexed by
        // dayOfWeek (0–6), so the calendar must keep that range. advanceCalendar rebuilds the same
        // string after each day change.
        statusLine = new StringBuffer().append(year).append(yearLabel).append(month).append(monthLabel).append(ordinalLabel).append(week).append(weekLabel).append(spaceLabel).append(spaceLabel).append(weekLabel).append(weekdayNames[dayOfWeek]).toString();
    }

    /**
     * Prepares the main menu and mini-game menu screens. Callers release in-game images and the
     * current player first, because startMusic here replaces musicPlayer.
     */
    private void loadMenuImages() {
        menuSheet = loadImage("/menu.png");
        selectorImage = loadImage("/barrow.png");
        mainBackground = loadImage("/main.png");
        wallImage = loadImage("/wall.png");
        brushImage = loadImage("/shua.png");
        mballImage = loadImage("/mball.png");
        // Reloads the unlock flags so the mini-game menu reflects unlocks saved during the story.
        loadMiniGameFlags();
        startMusic("/menu.mid", -1);
        playMusic();
    }

    /**
     * Images used only by the champion scene in paint state 6, loaded when the champion dialog
     * ends.
     */
    private void loadGameImages() {
        roleImage = loadImage("/crole.png");
        opponentImage = loadImage("/duishou.png");
        podium = loadImage("/ctai.png");
        colorFrame = loadImage("/colorf.png");
    }

    /**
     * Puts a new game back at its starting point. stat 0 becomes 100 and stats 1–5 become 50, the
     * same as the field initializer, and all challenge flags are cleared. techniqueFlag, stage and
     * miniGameOpen are left unchanged.
     */
    private void resetGameData() {
        statValues[0] = 100;
        for (int i = 1; i < 6; i++)
            statValues[i] = 50;

        for (int j = 0; j < 3; j++)
            challengeDone[j] = false;

        for (int k = 0; k < 3; k++)
            shootDone[k] = false;

        for (int l = 0; l < 3; l++)
            timedDone[l] = false;

        // This starting date is the one chooseScript matches to show introScript. gameActive false
        // lets chooseScript run on the first idle tick.
        year = 2007;
        month = 3;
        week = 4;
        dayOfWeek = 6;
        gameActive = false;
    }

    /**
     * Called when the canvas becomes visible. From the main menu onward (gameState 3 and up) music
     * resumes unless midiState is 3. Setting frameReady releases a game thread spinning in the
     * repaint handshake.
     */
    protected void showNotify() {
        if (gameState >= 3 && midiState != 3)
            playMusic();
        frameReady = 1;
    }

    /**
     * Called when the canvas is hidden. It stops music and releases the handshake. Passing lastKey
     * to keyReleased clears the held-key flags, and if the shooting meter is running with fire as
     * the last key, this also throws the ball.
     */
    protected void hideNotify() {
        if (gameState >= 3 && midiState != 3)
            stopMusic();
        frameReady = 1;
        keyReleased(lastKey);
    }

    /**
     * Turns a raw key code into the codes handleInput switches on. With midiState 1 the code is
     * made positive and looked up in keyCodesIn/keyCodesOut; for example 20 or -20 gives -5, and
     * 22 gives -6. An unmatched code comes back as its absolute value. In every other case only
     * -11 is changed, to -7.
     */
    public static int mapKey(int keyCode) {
        if (midiState == 1) {
            // Taking the absolute value first lets a positive and a negative device code reach the
            // same table entry.
            keyCode = Math.abs(keyCode);
            for (int j = 0; j < keyCodesIn.length; j++)
                if (keyCode == keyCodesIn[j])
                    return keyCodesOut[j];

        }
        // Both branches end here for unmatched codes, so the rest of the class only needs to
        // handle -1 to -7 and the Canvas KEY_NUM codes.
        if (keyCode == -11)
            return -7;
        else
            return keyCode;
    }

    /**
     * Creates, realizes and prefetches a MIDI player for a resource path without starting it. It
     * overwrites musicPlayer without closing the old one, so callers run releaseMusic first. A
     * failure is swallowed and leaves musicPlayer as far as the creation got.
     */
    public void startMusic(String path, int loopCount) {
        try {
            // getResourceAsStream is called on String's class with an absolute path, so the path
            // is resolved from the root of the application jar.
            musicPlayer = Manager.createPlayer("0".getClass().getResourceAsStream(path), "audio/midi");
            musicPlayer.realize();
            // -1 loops indefinitely (background music); 1 plays once, as used for the mini-game
            // success sound.
            musicPlayer.setLoopCount(loopCount);
            musicPlayer.prefetch();
            System.out.println("already creatSound");
        }
        catch (Exception exception) {
        }
    }

    /**
     * Starts or resumes the current player. It does nothing when sound is off, and any exception,
     * including a null player, is ignored.
     */
    public void playMusic() {
        if (soundOn == 0) {
            return;
        } else {
            try {
                musicPlayer.start();
            }
            catch (Exception exception) {
            }
            return;
        }
    }

    /**
     * Stops the player but keeps it, so a later playMusic can resume it. Like playMusic, it is
     * skipped when soundOn is 0.
     */
    public void stopMusic() {
        if (soundOn == 0)
            return;
        try {
            musicPlayer.stop();
            musicPlayer.realize();
        }
        catch (Exception exception) {
        }
    }

    /**
     * Fully frees the current player and clears musicPlayer. Until startMusic runs again,
     * playMusic and stopMusic only hit their swallowed exceptions.
     */
    public void releaseMusic() {
        if (musicPlayer != null) {
            try {
                if (musicPlayer.getState() == Player.STARTED)
                    musicPlayer.stop();
            }
            catch (Exception exception) {
            }
            musicPlayer.deallocate();
            musicPlayer.close();
            musicPlayer = null;
        }
    }

    /**
     * The order matters in both branches. soundOn is set to 1 before playMusic, because playMusic
     * returns early on 0. stopMusic runs before soundOn is cleared, because stopMusic also returns
     * early on 0.
     */
    public void toggleSound()
    {
        if (soundOn == 0)
        {
            soundOn = 1;
            playMusic();
        } else {
            stopMusic();
            soundOn = 0;
        }
    }

    /**
     * Stores the current sound setting as a single byte in record 1 of the "SND" store,
     * overwriting it or adding it on first save.
     */
    public void saveSoundState() {
        byte abyte0[] = new byte[1];
        abyte0[0] = soundOn;
        try {
            RecordStore recordstore = RecordStore.openRecordStore("SND", true);
            if (recordstore.getNumRecords() > 0)
                recordstore.setRecord(1, abyte0, 0, abyte0.length);
            else
                recordstore.addRecord(abyte0, 0, abyte0.length);
            recordstore.closeRecordStore();
        }
        catch (Exception exception) {
        }
    }

    /**
     * Loads an image from the jar and returns null on any failure after logging the path, so
     * callers can keep going with a missing image.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        }
        catch (Exception exception) {
            System.out.println(new StringBuffer().append("Not find Image ").append(path).toString());
        }
        return null;
    }

    /**
     * The game loop. Each tick it counts tickCount, applies at most one pending key, runs the
     * logic of the current state, then repaints and waits for paint. It then sleeps the rest of
     * frameDelay: a tick taking 25 ms sleeps 35 ms, and one taking 70 ms does not sleep.
     */
    public final void run() {
        while (true) {
            // While running is false the loop skips all work, including the repaint handshake.
            if (!running)
                continue;
            frameStart = System.currentTimeMillis();
            tickCount++;
            // Input is handled before the state logic so a key's effect, such as skipping the
            // logo, is seen by the switch in the same tick.
            handleInput();
            switch (gameState) {
            // The logo screen shows three frames, switching at ticks 30 and 60 and ending at 90,
            // about 1.8 s per frame at 60 ms. A key press sets tickCount to exactly 90 in
            // handleInput, which runs after the increment, so the 90 branch fires in that same
            // tick.
            case 1:
                if (tickCount == 30)
                    logoFrame = 1;
                else if (tickCount == 60)
                    logoFrame = 2;
                else if (tickCount == 90) {
                    logoFrame = 0;
                    gameState = 2;
                    // The logo images are not needed again; dropping them lets the collector
                    // reclaim them before the menu images load.
                    logoImages = null;
                }
                break;

            case 3:
                // Drives the menu intro animation in paint: the brush reveal for frames 0–19, ball
                // frames for 20–22, then the menu. handleInput ignores keys until frame 25.
                menuFrame++;
                break;

            case 6:
                // A temporary message set by handleInput (messageStart > 0) is shown for 3 s, then
                // tomorrowPrompt returns to its default text and the timer is disarmed with -1.
                if (messageStart > 0L && System.currentTimeMillis() - messageStart > 3000L) {
                    messageStart = -1L;
                    tomorrowPrompt = "\u660e\u5929\u5f00\u59cb\u8981\u5e72\u4e9b\u4ec0\u4e48\uff1f";
                }
                // The champion scene runs 5 s, then the game frees its images, returns to the main
                // menu and resets the calendar and stats.
                if (championScene && System.currentTimeMillis() - championSceneStart > 5000L) {
                    championScene = false;
                    menuOpen = false;
                    releaseImages();
                    loadMenuImages();
                    gameState = 3;
                    resetGameData();
                }
                // While the pause menu is open nothing advances. stage above 3 means an activity
                // animation is playing; at 3 or below the player is idle and chooseScript may
                // start a story dialog.
                if (!menuOpen)
                    if (stage > 3) {
                        if (actorTicks > stageGoal) {
                            // Ends an activity once paint has counted more than stageGoal frames
                            // in actorTicks. Each start adds 3 and each end here subtracts 2,
                            // wrapping 6 to 1, so stage cycles 1→4→2→5→3→6→1.
                            if (finalRound) {
                                if (statValues[1] > 300 && statValues[2] > 300 && statValues[3] > 300 && statValues[4] > 300 && statValues[5] > 300)
                                {
                                    // At the end of the final activity, all five skill stats
                                    // (indices 1–5) must exceed 300 for the champion script. For
                                    // example, 301, 400, 310, 305, 350 qualifies, while any single
                                    // stat at exactly 300 gives the announcement script.
                                    stage = (byte)(stage != 6 ? stage - 2 : 1);
                                    currentScript = championScript;
                                    actorTicks = 0;
                                    finalRound = false;
                                    championRound = true;
                                    // scriptIndex is 0 here because the previous script's end
                                    // reset it, so the first row of the chosen script is shown.
                                    showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                                } else
                                {
                                    stage = (byte)(stage != 6 ? stage - 2 : 1);
                                    currentScript = announceScript;
                                    actorTicks = 0;
                                    finalRound = false;
                                    announceRound = true;
                                    showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                                }
                            } else
                            {
                                // A normal activity ends: the stage steps back into the idle range
                                // and the basket sprite stops its reaction.
                                stage = (byte)(stage != 6 ? stage - 2 : 1);
                                actorTicks = 0;
                                basketSet = 0;
                                basketFrame = 0;
                                basketTick = 0;
                                // The basket sprite goes back to its idle action (set 0) so it
                                // stands still until the next activity.
                                basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                            }
                        }
                        // During stage-4 activities the calendar also moves on each time
                        // actorTicks + 1 is a multiple of a quarter of stageGoal. With stageGoal
                        // 32 that is when actorTicks is 7, 15, 23 and 31, and each step applies
                        // the scene's stat gain again.
                        if (stage == 4 && (actorTicks + 1) % (stageGoal / 4) == 0)
                            advanceCalendar();
                    } else
                    {
                        // Idle: look for a story event on the current date. chooseScript does
                        // nothing while a dialog is showing or gameActive is true.
                        chooseScript();
                    }
                break;

            case 19:
                // Reaction mini-game (state 19). Ticks 0–20 are the ready phase; tick 21 starts
                // the 30 s countdown and lights a random side. After that a new side is picked
                // every 10 ticks (31, 41, …).
                roundFrames++;
                // Remaining time is countdownLimit - (now - countdownStart). This check, more than
                // 3 s past zero, must come before the plain "time up" check below, which would
                // also match.
                if (countdownStart > 0L && countdownLimit - System.currentTimeMillis() + countdownStart < -3000L)
                {
                    pressCount = 0;
                    countdownStart = -1L;
                    scoreText = null;
                    if (challengeFlag)
                    {
                        challengeFlag = false;
                        int tier = 0;
                        // Score tiers: above 2000 is 3, above 1000 is 2, above 500 is 1, otherwise
                        // 0. For example, 800 gives tier 1 and the win script. paint uses the same
                        // tiers to pick a line from endingComments.
                        if (pressScore > 2000)
                            tier = 3;
                        else
                        if (pressScore > 1000)
                            tier = 2;
                        else
                        if (pressScore > 500)
                            tier = 1;
                        if (tier > 0)
                            currentScript = winScript;
                        else
                            currentScript = loseScript;
                        showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                        pressScore = 0;
                        // Back to the story screen with the win or lose dialog already showing.
                        gameState = 6;
                    } else
                    {
                        pressScore = 0;
                        releaseImages();
                        gameState = 17;
                        loadMenuImages();
                    }
                    break;
                }
                // Time is up but the 3 s result display is still running. The score text is built
                // once, and both prompts are cleared so no further presses score.
                if (countdownStart > 0L && countdownLimit - System.currentTimeMillis() + countdownStart <= 0L)
                {
                    if (scoreText == null)
                        scoreText = new StringBuffer().append("\u60a8\u7684\u5f97\u5206\u662f\uff1a").append(pressScore).toString();
                    if (leftPressed || rightPressed)
                    {
                        rightPressed = false;
                        leftPressed = false;
                    }
                    animatingReaction = false;
                    break;
                }
                // Formats the remaining time as seconds and hundredths: 12345 ms gives "12" +
                // colon + "34". Before tick 21 countdownStart is -1 and the value is meaningless,
                // but paint only shows it while the countdown runs.
                countdownText = new StringBuffer().append((countdownLimit - System.currentTimeMillis() + countdownStart) / 1000L).append(colon).append(((countdownLimit - System.currentTimeMillis()) + countdownStart) % 1000L / 10L).toString();
                if (roundFrames == 21)
                {
                    countdownStart = System.currentTimeMillis();
                    // nextInt() % 100 lies in -99..99, so its absolute value lies in 0..99 and "<
                    // 50" is true for about half the picks. The two flags are kept opposite, so
                    // exactly one side is lit.
                    leftPressed = Math.abs(random.nextInt() % 100) < 50;
                    rightPressed = !leftPressed;
                } else
                if (roundFrames > 20 && roundFrames % 10 == 1)
                {
                    leftPressed = Math.abs(random.nextInt() % 100) < 50;
                    rightPressed = !leftPressed;
                }
                break;

            case 20:
                // Shooting mini-game (state 20). The prompt first appears at tick 20. From then on
                // the power meter grows while fire is held, and the aiming arrow bounces
                // vertically while the prompt shows.
                shootFrames++;
                if (shootFrames == 20)
                    promptReady = true;
                if (shootFrames > 20)
                {
                    if (meterActive)
                    {
                        // meterPos grows by meterStep (1–6) per tick. Reaching 92 throws
                        // automatically as a miss: the throw is counted, the hit chain breaks, and
                        // the arrow returns to its rest position.
                        meterPos += meterStep;
                        if (meterPos >= 92)
                        {
                            releasePending = true;
                            reactionResult = 2;
                            meterPos = 0;
                            arrowY = 192;
                            meterActive = false;
                            throwCount++;
                            consecutiveHits = 0;
                        }
                    }
                    // The arrow moves only while the prompt shows. It reverses below 164 (step +3)
                    // and above 220 (step -3), so it sweeps about 164–222 px. The first sweep uses
                    // the initial step of -2.
                    if (promptReady)
                        arrowY += arrowStep;
                    if (arrowY < 164)
                        arrowStep = 3;
                    if (arrowY > 220)
                        arrowStep = -3;
                }
                // The shooting round ends 3 seconds after its tenth throw finishes. paint() sets
                // shootOverStart when throwCount reaches maxThrows.
                if (shootOverStart > 0L && System.currentTimeMillis() - shootOverStart > 3000L)
                {
                    // The end timer is disarmed and the round counters reset, so a new round
                    // starts clean.
                    shootOverStart = -1L;
                    consecutiveHits = 0;
                    throwCount = 0;
                    shootOver = false;
                    if (shootFlag)
                    {
                        shootFlag = false;
                        int tier = 0;
                        // Each hit scores 10 + 10 × (consecutiveHits - 1), so ten straight hits
                        // give 10 + 20 + … + 100 = 550, the only way to reach tier 3. Above 320 is
                        // tier 2 and above 160 is tier 1.
                        if (score == 550)
                            tier = 3;
                        else
                        if (score > 320)
                            tier = 2;
                        else
                        if (score > 160)
                            tier = 1;
                        if (tier > 0)
                            currentScript = winScript;
                        else
                            currentScript = loseScript;
                        showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                        score = 0;
                        gameState = 6;
                    } else
                    {
                        score = 0;
                        releaseImages();
                        gameState = 17;
                        loadMenuImages();
                    }
                }
                break;

            case 21:
                // Timed jump-shot mini-game (state 21). It uses the same timing as state 19: 20
                // ready ticks, a 30 s timer from tick 21, then 3 s of results before leaving.
                timedFrames++;
                if (timedStart > 0L && timedLimit - System.currentTimeMillis() + timedStart < -3000L)
                {
                    pumpCount = 0;
                    timedStart = -1L;
                    if (timedFlag)
                    {
                        timedFlag = false;
                        int tier = 0;
                        // Tiers: above 1000 is 3, above 600 is 2, above 300 is 1. paint uses the
                        // same cut-offs to choose a line from endingComments.
                        if (shotScore > 1000)
                            tier = 3;
                        else
                        if (shotScore > 600)
                            tier = 2;
                        else
                        if (shotScore > 300)
                            tier = 1;
                        if (tier > 0)
                            currentScript = winScript;
                        else
                            currentScript = loseScript;
                        showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                        shotScore = 0;
                        gameState = 6;
                        // This break skips the missed-jump check below once a story result dialog
                        // has started.
                        break;
                    }
                    shotScore = 0;
                    releaseImages();
                    gameState = 17;
                    loadMenuImages();
                } else
                if (timedStart > 0L && timedLimit - System.currentTimeMillis() + timedStart <= 0L)
                {
                    // Time is up: neither a new jump nor a shot can be started during the 3 s
                    // result display.
                    tapPending = false;
                    tapReady = false;
                } else
                {
                    // Same seconds-and-hundredths format as countdownText, for example 9870 ms
                    // remaining gives "9" + colon + "87".
                    timerText = new StringBuffer().append((timedLimit - System.currentTimeMillis() + timedStart) / 1000L).append(colon).append(((timedLimit - System.currentTimeMillis()) + timedStart) % 1000L / 10L).toString();
                    if (timedFrames == 21)
                    {
                        timedStart = System.currentTimeMillis();
                        tapReady = true;
                    }
                }
                // paint counts jumpSteps while the jump animation plays. A jump that runs more
                // than 10 steps without fire becomes a miss: resultKind 2, chain reset, and paint
                // applies the result when the animation ends.
                if (jumpSteps > 10 && tapPending)
                {
                    tapPending = false;
                    resultKind = 2;
                    pumpCount = 0;
                }
                break;
            }
            // frameElapsed records how long the logic took before the repaint request.
            frameElapsed = System.currentTimeMillis() - frameStart;
            repaint();
            // wait until paint() has drawn the frame
            while (frameReady == 0)
                Thread.yield();
            // Re-arms the handshake for the next tick; paint sets frameReady to 1 at the end of
            // each frame.
            frameReady = 0;
            sleepTime = System.currentTimeMillis() - frameStart;
            loopTime = System.currentTimeMillis() - frameStart;
            try
            {
                // Ticks that already took frameDelay or longer go straight to the next tick.
                if (sleepTime < frameDelay)
                    Thread.sleep(frameDelay - sleepTime);
            }
            catch (Exception exception) { }
        }
    }

    // picks the story dialog for the current date and stats
    private void chooseScript() {
        // Conditions are tried in order and the first match wins: fixed story dates, then the
        // three challenges, then the low-stat-0 and low-skill scenes. A shown dialog sets
        // dialogActive and, when finished, gameActive, so nothing else fires until the next
        // activity. When no condition matches this runs again each idle tick.
        if (!dialogActive && !gameActive)
            if (year == 2008 && month == 3 && week == 4 && dayOfWeek == 5) {
                currentScript = finalScript;
                finalRound = true;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2008 && month == 2 && week == 2 && dayOfWeek == 4) {
                currentScript = practiceScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2007 && month == 3 && week == 4 && dayOfWeek == 6) {
                currentScript = introScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2007 && month == 4 && week == 2 && dayOfWeek == 4) {
                currentScript = lowTechScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2007 && month == 4 && week == 4 && dayOfWeek == 4) {
                currentScript = dribbleScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2007 && month == 5 && week == 3 && dayOfWeek == 4) {
                currentScript = friendScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (year == 2007 && month == 5 && week == 4 && dayOfWeek == 4) {
                currentScript = teamScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if ((year == 2008 || month > 5) && statValues[1] > 150 && dayOfWeek == 5 && !challengeDone[0]) {
                currentScript = challengeScript;
                challengeFlag = true;
                challengeDone[0] = true;
                miniGameOpen[0] = true;
                // Resets both sprites' animation positions so the mini-game starts from the first
                // frame of its sets.
                basketSet = 0;
                basketFrame = 0;
                animSet = 0;
                animFrame = 0;
                // The unlock is saved straight away, so the mini-game stays available from the
                // menu even if the story progress is never saved.
                saveMiniGameFlags();
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if ((year == 2008 || month > 5) && statValues[3] > 150 && dayOfWeek == 5 && !shootDone[0]) {
                currentScript = challengeScript;
                shootFlag = true;
                shootDone[0] = true;
                miniGameOpen[1] = true;
                basketSet = 0;
                basketFrame = 0;
                animSet = 0;
                animFrame = 0;
                saveMiniGameFlags();
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if ((year == 2008 || month > 5) && statValues[4] > 150 && dayOfWeek == 5 && !timedDone[0]) {
                currentScript = challengeScript;
                timedFlag = true;
                timedDone[0] = true;
                miniGameOpen[2] = true;
                basketSet = 0;
                basketFrame = 0;
                animSet = 0;
                animFrame = 0;
                saveMiniGameFlags();
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (statValues[0] < 30 && dayOfWeek == 6) {
                currentScript = restScript;
                restScriptFlag = true;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if (statValues[0] < 50 && dayOfWeek == 4 && (year > 2007 || month > 5)) {
                currentScript = fatigueScript;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            } else if ((year == 2008 || month > 5) && (statValues[1] < 30 || statValues[2] < 30 || statValues[3] < 30 || statValues[4] < 30 || statValues[5] < 30) && dayOfWeek == 6 && !techniqueFlag) {
                currentScript = techniqueScript;
                techniqueFlag = true;
                showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
            }
    }

    /**
     * Runs on the UI thread and only records the key; handleInput applies it on the game thread
     * next tick. If several keys arrive within one tick, only the last one is handled.
     */
    public final void keyPressed(int keyCode) {
        if (inputLocked)
            return;
        // inputLocked drops the press entirely; showDialog clears it.
        keyPending = true;
        lastKey = mapKey(keyCode);
    }

    /**
     * Applies the recorded key for the current screen once per tick. The early returns below skip
     * the final clear of keyPending, so that key is applied again on later ticks until keyReleased
     * clears it. For example, a key held through the menu intro acts as soon as menuFrame reaches
     * 25.
     */
    public void handleInput() {
        if (!keyPending)
            return;
        switch (gameState) {
        case 1:
            // Any key skips the logo: run sees tickCount 90 in this same tick and moves to state
            // 2.
            tickCount = 90;
            break;

        case 2:
            // The two keys answer the sound prompt with soundOn 0 or 1. soundOn is set before
            // loadMenuImages because that method calls playMusic, which checks it.
            switch (lastKey) {
            case -7:
                soundOn = 0;
                loadMenuImages();
                gameState = 3;
                menuFrame = 0;
                break;

            case -6:
                soundOn = 1;
                loadMenuImages();
                gameState = 3;
                menuFrame = 0;
                break;
            }
            break;

        case 3:
            // Keys are ignored until the menu intro animation in paint has finished.
            if (menuFrame < 25)
                return;
            switch (lastKey) {
            case KEY_NUM5:
            case -5:
                // menuIndex selects one of six entries: 0 new game via iApp.showNameInput, 1 load
                // screen, 2 mini-game menu, 3 help text, 4 the second text page, 5 exit
                // confirmation. paint shows row menuIndex of menuSheet.
                switch (menuIndex) {
                case 0:
                    iApp.showNameInput("");
                    break;

                case 1:
                    loadRecords();
                    gameState = 7;
                    break;

                case 2:
                    // Images for the mini-game menu. Pressing -7 there sets them back to null.
                    menuIcon = loadImage("/mb.png");
                    selectedIcon = loadImage("/mbs.png");
                    dialogBoxImage = loadImage("/face3.png");
                    trainingSheet = loadImage("/train.png");
                    for (int i = 0; i < 3; i++) {
                        // Help pages are wrapped to 156 px. Each line takes font height + 3 px.
                        // miniGameHelpHeights sets how far the text in state 17 scrolls.
                        miniGameHelp[i] = wrapText(helpPages[i], 156);
                        miniGameHelpHeights[i] = miniGameHelp[i].length * (smallFont.getHeight() + 3);
                    }
                    scrollY = 0;
                    gameState = 17;
                    break;

                case 3:
                    // The help text is wrapped once and cached. visibleLines is how many rows fit
                    // below the 34 px heading: with a 16 px font, (320 - 34) / 17 = 16 rows.
                    if (helpLines == null) {
                        helpLines = wrapText("\u4ecb\u7ecd\uff1a\n\u300a\u7bee\u7403\u98de\u4eba2008\u300b\u662f\u4e00\u6b3e\u517b\u6210\u7c7b\u6e38\u620f\u3002\n\n \u64cd\u4f5c\uff1a\n 1 \u952e\uff1a\u5b66\u4e60\u77e5\u8bc6\n 2 \u952e\uff1a\u4e0a\u7bee\u8bad\u7ec3\n 3 \u952e\uff1a\u8fd0\u7403\u8bad\u7ec3\n 4 \u952e\uff1a\u4e2d\u6295\u8bad\u7ec3\n 5 \u952e\uff1a\u4e09\u5206\u8bad\u7ec3\n 6 \u952e\uff1a\u4f11\u606f\n 7 \u952e\uff1a\u5168\u80fd\u8bad\u7ec3\n\u6309\u5de6\u53f3\u8f6f\u952e\u8fd4\u56de\u83dc\u5355\u3002", 200);
                        visibleLines = (screenHeight - 34) / (smallFont.getHeight() + 1);
                    }
                    lineCount = helpLines.length;
                    listTop = 0;
                    gameState = 4;
                    break;

                case 4:
                    if (contactLines == null) {
                        // Same caching and row count as the help page, for contactLines.
                        contactLines = wrapText("\u5ba2\u670d\u4fe1\u606f\uff1a\n\u516c\u53f8\u5168\u79f0\uff1a\n\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4\n\u4e1a\u52a1\u8d1f\u8d23\u4eba\uff1a\u5f20\u4e09\n\u8054\u7cfb\u7535\u8bdd\uff1a\n10000000001\n\u5ba2\u670d\u8054\u7cfb\u4eba\uff1a\u674e\u56db\n\u8054\u7cfb\u7535\u8bdd\uff1a\n10000000002", 200);
                        visibleLines = (screenHeight - 34) / (smallFont.getHeight() + 1);
                    }
                    lineCount = contactLines.length;
                    listTop = 0;
                    gameState = 5;
                    break;

                case 5:
                    gameState = 18;
                    break;
                }
                break;

            case KEY_NUM6:
            case -4:
                // Menu cursor wraps around the six entries in both directions.
                menuIndex = menuIndex == 5 ? 0 : menuIndex + 1;
                break;

            case KEY_NUM4:
            case -3:
                menuIndex = menuIndex == 0 ? 5 : menuIndex - 1;
                break;
            }
            break;

        case 4:
            switch (lastKey) {
            case -7:
            case -6:
                gameState = 3;
                break;

            case KEY_NUM2:
            case -1:
                // Paging moves by visibleLines - 1 so one line stays on screen as context; with 16
                // visible rows each press moves 15. A page-down that would start past the last
                // line is undone.
                listTop -= visibleLines - 1;
                if (listTop < 0)
                    listTop = 0;
                break;

            case KEY_NUM8:
            case -2:
                listTop += visibleLines - 1;
                if (listTop >= lineCount)
                    listTop -= visibleLines - 1;
                break;
            }
            break;

        // The second text page pages exactly like the help page, using the shared listTop,
        // visibleLines and lineCount.
        case 5:
            switch (lastKey) {
            case -7:
            case -6:
                gameState = 3;
                break;

            case KEY_NUM2:
            case -1:
                listTop -= visibleLines - 1;
                if (listTop < 0)
                    listTop = 0;
                break;

            case KEY_NUM8:
            case -2:
                listTop += visibleLines - 1;
                if (listTop >= lineCount)
                    listTop -= visibleLines - 1;
                break;
            }
            break;

        case 6:
            // Pause menu. -7 closes it; select acts on pauseIndex: 0 resume, 1 save screen, 2
            // toggle sound, 3 quit to the main menu. The break at the end keeps story and training
            // keys from being handled while the menu is open.
            if (menuOpen) {
                switch (lastKey) {
                case -7:
                    menuOpen = false;
                    // pausedElapsed accumulates total time the menu was open across pauses.
                    // Opening sets pausedAt to now - pausedElapsed, so a 2 s pause followed later
                    // by a 3 s pause leaves 5000.
                    pausedElapsed = System.currentTimeMillis() - pausedAt;
                    break;

                case -6:
                case -5:
                case KEY_NUM5:
                    switch (pauseIndex) {
                    case 0:
                        menuOpen = false;
                        pausedElapsed = System.currentTimeMillis() - pausedAt;
                        break;

                    case 1:
                        // The slot summaries are loaded before the save screen draws them.
                        // menuOpen stays true, so saving or cancelling returns to this pause menu.
                        loadRecords();
                        gameState = 16;
                        break;

                    case 2:
                        toggleSound();
                        break;

                    case 3:
                        menuOpen = false;
                        releaseImages();
                        loadMenuImages();
                        gameState = 3;
                        // Quitting discards the current game and puts the calendar and stats back
                        // at the start.
                        resetGameData();
                        break;
                    }
                    break;

                case -2:
                case KEY_NUM8:
                    pauseIndex++;
                    if (pauseIndex > 3)
                        pauseIndex = 0;
                    break;

                case -1:
                case KEY_NUM2:
                    pauseIndex--;
                    if (pauseIndex < 0)
                        pauseIndex = 3;
                    break;
                }
                break;
            }
            // A key only turns the page once the current page is fully typed (lineDone). A page
            // holds three lines. For example, 7 lines show pages starting at 0, 3 and 6, and on
            // the last page dialogLine + visibleRow reaches length - 1, so the next script row
            // follows.
            if (dialogActive) {
                if (lineDone)
                    if (dialogLine + visibleRow < dialogLines.length - 1) {
                        lineDone = false;
                        dialogLine += 3;
                        visibleRow = 0;
                        charIndex = 0;
                    } else {
                        // The portrait is dropped before the next row, whose showDialog loads its
                        // own.
                        dialogPortrait = null;
                        if (scriptIndex < currentScript.length - 1) {
                            scriptIndex++;
                            showDialog(currentScript[scriptIndex][0], currentScript[scriptIndex][1], Integer.valueOf(currentScript[scriptIndex][2]).intValue());
                        } else {
                            // End of script: scriptIndex returns to 0 for the next script, and
                            // gameActive keeps chooseScript from starting the same scene again.
                            // The flags below then pick what follows: the champion scene, the menu
                            // after the announcement, a forced final or rest activity, or a
                            // mini-game.
                            arrowImage = null;
                            System.gc();
                            scriptIndex = 0;
                            dialogActive = false;
                            gameActive = true;
                            if (championRound) {
                                championRound = false;
                                loadGameImages();
                                championScene = true;
                                championSceneStart = System.currentTimeMillis();
                            }
                            if (announceRound) {
                                announceRound = false;
                                menuOpen = false;
                                releaseImages();
                                loadMenuImages();
                                gameState = 3;
                                resetGameData();
                            }
                            // The final script starts the scene 7 activity by itself, with the
                            // same steps as pressing key 7. finalRound stays true, so run checks
                            // the stats when that activity ends.
                            if (finalRound) {
                                stageGoal = 67;
                                sceneId = 7;
                                stage += 3;
                                advanceCalendar();
                                gameActive = false;
                                setActorState(sceneId - 1);
                            }
                            // A forced rest activity, started as key 6 would start it. The flag is
                            // cleared so the next idle period may show other scenes.
                            if (restScriptFlag) {
                                stageGoal = 36;
                                sceneId = 6;
                                stage += 3;
                                advanceCalendar();
                                gameActive = false;
                                restScriptFlag = false;
                                setActorState(sceneId - 1);
                            }
                            // The challenge flags are not cleared here. They stay set through the
                            // mini-game so run returns to the story with a win or lose dialog, and
                            // they block the -7 exit. Actor sets 2, 3 and 4 match menuSelect + 2
                            // from the mini-game menu.
                            if (challengeFlag) {
                                gameState = 19;
                                roundFrames = 0;
                                setActorState(2);
                            }
                            if (shootFlag) {
                                gameState = 20;
                                shootFrames = 0;
                                setActorState(3);
                            }
                            if (timedFlag) {
                                gameState = 21;
                                timedFrames = 0;
                                setActorState(4);
                            }
                        }
                    }
                // While a dialog is showing, the training keys below are not handled.
                break;
            }
            // Idle training screen. -7 opens the pause menu, -6 shows the status card, and keys
            // 1–7 choose an activity: sceneId selects the animation and stat gain, and stageGoal
            // is how many frames the activity lasts.
            if (stage < 4) {
                switch (lastKey) {
                case -7:
                    menuOpen = true;
                    pauseIndex = 0;
                    pausedAt = System.currentTimeMillis() - pausedElapsed;
                    break;

                case -6:
                    gameState = 22;
                    break;

                case KEY_NUM1:
                    stageGoal = 32;
                    sceneId = 1;
                    break;

                case KEY_NUM2:
                    stageGoal = 39;
                    sceneId = 2;
                    break;

                case KEY_NUM3:
                    stageGoal = 40;
                    sceneId = 3;
                    break;

                case KEY_NUM4:
                    stageGoal = 42;
                    sceneId = 4;
                    break;

                case KEY_NUM5:
                    stageGoal = 42;
                    sceneId = 5;
                    break;

                case KEY_NUM6:
                    stageGoal = 36;
                    sceneId = 6;
                    break;

                case KEY_NUM7:
                    // Activity 7 needs dayOfWeek 4. Otherwise a message shows for 3 s. The return
                    // leaves keyPending set, so while the key stays down the message timer keeps
                    // restarting.
                    if (dayOfWeek != 4) {
                        tomorrowPrompt = "\u8fd9\u9879\u53ea\u80fd\u5468\u516d\u7ec3\u4e60\u3002";
                        messageStart = System.currentTimeMillis();
                        return;
                    }
                    stageGoal = 67;
                    sceneId = 7;
                    break;
                }
                // KEY_NUM1 to KEY_NUM7 are consecutive codes, so this range catches exactly the
                // activity keys. The day advances and its stat gain is applied when the activity
                // starts. gameActive false lets chooseScript look for a scene after it ends, and
                // actor set sceneId - 1 gives 0 to 6.
                if (lastKey >= KEY_NUM1 && lastKey <= KEY_NUM7) {
                    stage += 3;
                    advanceCalendar();
                    gameActive = false;
                    setActorState(sceneId - 1);
                }
            }
            break;

        // Load screen. Select restores slot recordIndex. If no name is set afterwards (for example
        // after choosing an empty slot on a fresh start), it asks for a name. Otherwise it swaps
        // menu resources for game resources and enters the game.
        case 7:
            switch (lastKey) {
            case -7:
                gameState = 3;
                break;

            case -6:
            case -5:
            case KEY_NUM5:
                loadGame();
                if (iApp.playerName == null)
                    iApp.showNameInput("");
                else {
                    releaseMenuImages();
                    loadResources();
                    gameState = 6;
                }
                break;

            case KEY_NUM2:
            case -1:
                // Slot cursor wraps around the three slots in both directions.
                recordIndex = recordIndex == 0 ? 2 : recordIndex - 1;
                break;

            case KEY_NUM8:
            case -2:
                recordIndex = recordIndex == 2 ? 0 : recordIndex + 1;
                break;
            }
            break;

        // Save screen, reached from the pause menu. Select writes the game to slot recordIndex and
        // reloads the summaries so the new date shows, then returns to the still-open pause menu.
        case 16:
            switch (lastKey) {
            case -7:
                gameState = 6;
                break;

            case -6:
            case -5:
            case KEY_NUM5:
                saveGame();
                loadRecords();
                gameState = 6;
                break;

            case KEY_NUM2:
            case -1:
                recordIndex = recordIndex == 0 ? 2 : recordIndex - 1;
                break;

            case KEY_NUM8:
            case -2:
                recordIndex = recordIndex == 2 ? 0 : recordIndex + 1;
                break;
            }
            break;

        // Mini-game menu. menuSelect 0–2 picks the reaction, shooting or timed jump game, and -7
        // frees this screen's images and returns to the main menu.
        case 17:
            switch (lastKey) {
            case -7:
                menuIcon = null;
                selectedIcon = null;
                dialogBoxImage = null;
                trainingSheet = null;
                gameState = 3;
                break;

            case -6:
            case -5:
            case KEY_NUM5:
                // A mini-game that miniGameOpen does not mark as open ignores the select key.
                if (!miniGameOpen[menuSelect])
                    return;
                // The state change happens first, then resources: loadResources starts the looping
                // background music, releaseMusic discards it at once, and win.mid is prepared to
                // play once. playMusic plays that sound on each success. With the challenge flags
                // false, the game returns here when it ends.
                switch (menuSelect) {
                case 0:
                    gameState = 19;
                    roundFrames = 0;
                    break;

                case 1:
                    gameState = 20;
                    shootFrames = 0;
                    break;

                case 2:
                    gameState = 21;
                    timedFrames = 0;
                    break;
                }
                releaseMenuImages();
                loadResources();
                releaseMusic();
                startMusic("/win.mid", 1);
                setActorState(menuSelect + 2);
                break;

            case KEY_NUM6:
            case -4:
                // Changing the selection restarts the help text scroll from the top.
                menuSelect = menuSelect == 2 ? 0 : menuSelect + 1;
                scrollY = 0;
                break;

            case KEY_NUM4:
            case -3:
                menuSelect = menuSelect == 0 ? 2 : menuSelect - 1;
                scrollY = 0;
                break;
            }
            break;

        // Exit confirmation: -6 ends the application through iApp.exit, -7 goes back to the main
        // menu.
        case 18:
            switch (lastKey) {
            case -7:
                gameState = 3;
                break;

            case -6:
                iApp.exit();
                break;
            }
            break;

        case 19:
            switch (lastKey) {
            // -7 leaves a practice game and clears its state. During a story challenge
            // (challengeFlag set) it is ignored.
            case -7:
                if (challengeFlag)
                    return;
                releaseImages();
                countdownStart = -1L;
                if (scoreText != null)
                    scoreText = null;
                pressScore = 0;
                pressCount = 0;
                rightPressed = false;
                leftPressed = false;
                gameState = 17;
                loadMenuImages();
                break;

            case KEY_NUM4:
            case -3:
                // Pressing the lit side extends the chain, and each press scores by chain length:
                // presses 1–3 give 5, 4–9 give 10, 10–19 give 30, 20–49 give 100, then 1000 each.
                // Ten correct presses give 3×5 + 6×10 + 30 = 105. The lit side stays lit until the
                // next random pick, so repeated presses on it keep scoring.
                if (leftPressed) {
                    pressCount++;
                    if (pressCount < 4)
                        pressScore += 5;
                    else
                    if (pressCount < 10)
                        pressScore += 10;
                    else
                    if (pressCount < 20)
                        pressScore += 30;
                    else
                    if (pressCount < 50)
                        pressScore += 100;
                    else
                        pressScore += 1000;
                    animatingReaction = true;
                    reactionType = 1;
                    playMusic();
                } else
                {
                    // A wrong side, or any press when no side is lit, resets the chain and shows
                    // reaction type 2 without taking points away.
                    pressCount = 0;
                    animatingReaction = true;
                    reactionType = 2;
                }
                break;

            case KEY_NUM6:
            case -4:
                if (rightPressed) {
                    pressCount++;
                    if (pressCount < 4)
                        pressScore += 5;
                    else
                    if (pressCount < 10)
                        pressScore += 10;
                    else
                    if (pressCount < 20)
                        pressScore += 30;
                    else
                    if (pressCount < 50)
                        pressScore += 100;
                    else
                        pressScore += 1000;
                    animatingReaction = true;
                    reactionType = 1;
                    playMusic();
                } else
                {
                    pressCount = 0;
                    animatingReaction = true;
                    reactionType = 2;
                }
                break;
            }
            break;

        case 20:
            switch (lastKey) {
            case -7:
                // -7 leaves a practice shooting game; during a story challenge (shootFlag set) it
                // is ignored.
                if (shootFlag)
                    return;
                releaseImages();
                shootOverStart = -1L;
                score = 0;
                consecutiveHits = 0;
                throwCount = 0;
                shootOver = false;
                gameState = 17;
                loadMenuImages();
                break;

            case -5:
            case KEY_NUM5:
                // Fire while the prompt shows starts the power meter at a random speed.
                // abs(nextInt() % 6) lies in 0..5, so meterStep is 1 to 6 px per tick. Releasing
                // the key in keyReleased throws.
                if (promptReady) {
                    promptReady = false;
                    meterActive = true;
                    meterStep = Math.abs(random.nextInt() % 6) + 1;
                }
                break;
            }
            break;

        case 21:
            switch (lastKey) {
            case -7:
                // -7 leaves a practice jump game; during a story challenge (timedFlag set) it is
                // ignored.
                if (timedFlag)
                    return;
                releaseImages();
                shotScore = 0;
                pumpCount = 0;
                timedStart = -1L;
                tapPending = false;
                tapReady = false;
                gameState = 17;
                loadMenuImages();
                break;

            case -5:
            case KEY_NUM5:
                // Fire during a jump (tapPending) is a hit. pumpCount grows the chain that paint
                // uses for scoring when the jump animation ends.
                if (tapPending) {
                    tapPending = false;
                    resultKind = 1;
                    pumpCount++;
                }
                break;

            case KEY_NUM2:
            case -1:
                // Key 2 starts a jump when allowed. stepReady lets paint run the jump animation
                // and tapPending opens the shot window. tapReady comes back when the basket
                // reaction finishes in paint.
                if (tapReady) {
                    tapReady = false;
                    stepReady = true;
                    tapPending = true;
                }
                break;
            }
            break;

        // Any key closes the status card.
        case 22:
            gameState = 6;
            break;
        }
        // Reached only when no case returned early; marks the key as handled.
        keyPending = false;
    }

    /**
     * Calendar order: dayOfWeek 0-6, week 1-4, month 1-12. After month 12 it goes to month 1 and
     * the year is set to 2008. For example, day 6, week 4, month 12 becomes day 0, week 1, month
     * 1, 2008. Story dates in chooseScript are matched against these fields.
     */
    private void advanceCalendar() {
        // Each call moves exactly one day. Story dates and the save format depend on these ranges.
        if (dayOfWeek < 6) {
            dayOfWeek++;
        } else {
            dayOfWeek = 0;
            if (week < 4) {
                week++;
            } else {
                week = 1;
                if (month < 12)
                    month++;
                else
                {
                    month = 1;
                    year = 2008;
                }
            }
        }
        // abs(nextInt() % 10) lies in 0..9, so 6 of the 10 values (about 60%) give a lucky day.
        // The roll is made once per day and addStatGain reads it.
        luckyRoll = Math.abs(random.nextInt() % 10) < 6;
        // The gain uses the new dayOfWeek and the current sceneId, so the day being entered
        // decides the weekday or day 5–6 amounts.
        addStatGain(sceneId);
        statusLine = new StringBuffer().append(year).append(yearLabel).append(month).append(monthLabel).append(ordinalLabel).append(week).append(weekLabel).append(spaceLabel).append(spaceLabel).append(weekLabel).append(weekdayNames[dayOfWeek]).toString();
    }

    /**
     * Applies one day of training for a scene. The target stat gains 3, or 4 if lucky, on days
     * 0–4, and 13 or 14 on days 5 and 6; stat 0 pays for it. Guards keep stat 0 from going below
     * zero: a cost of 3 is applied only when the value is above 2. No stat has an upper limit.
     * Gains are coloured 0xff0000 and losses 65280 (green), and statFlash 1 starts the rising
     * label in paint.
     */
    private void addStatGain(int scene) {
        switch (scene) {
        // Scene 1 trains stat 5. It costs stat 0 one point on days 0–4, and on days 5–6 three if
        // lucky, otherwise four.
        case 1:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[5] += 4;
                    statBonusText[5] = "+4";
                    if (statValues[0] > 0)
                        statValues[0]--;
                    statBonusText[0] = "-1";
                } else {
                    statValues[5] += 14;
                    statBonusText[5] = "+14";
                    if (statValues[0] > 2)
                        statValues[0] -= 3;
                    statBonusText[0] = "-3";
                }
            } else if (dayOfWeek < 5) {
                statValues[5] += 3;
                statBonusText[5] = "+3";
                if (statValues[0] > 0)
                    statValues[0]--;
                statBonusText[0] = "-1";
            } else {
                statValues[5] += 13;
                statBonusText[5] = "+13";
                if (statValues[0] > 3)
                    statValues[0] -= 4;
                statBonusText[0] = "-4";
            }
            statColors[5] = 0xff0000;
            statFlash[5] = 1;
            statColors[0] = 65280;
            statFlash[0] = 1;
            break;

        // Scene 2 trains stat 2 and costs an extra point when unlucky on days 0–4.
        case 2:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[2] += 4;
                    statBonusText[2] = "+4";
                    if (statValues[0] > 0)
                        statValues[0]--;
                    statBonusText[0] = "-1";
                } else {
                    statValues[2] += 14;
                    statBonusText[2] = "+14";
                    if (statValues[0] > 2)
                        statValues[0] -= 3;
                    statBonusText[0] = "-3";
                }
            } else if (dayOfWeek < 5) {
                statValues[2] += 3;
                statBonusText[2] = "+3";
                if (statValues[0] > 1)
                    statValues[0] -= 2;
                statBonusText[0] = "-2";
            } else {
                statValues[2] += 13;
                statBonusText[2] = "+13";
                if (statValues[0] > 3)
                    statValues[0] -= 4;
                statBonusText[0] = "-4";
            }
            statColors[2] = 0xff0000;
            statFlash[2] = 1;
            statColors[0] = 65280;
            statFlash[0] = 1;
            // When dayOfWeek and week have the same parity (for example day 2 of week 4), stat 5
            // also gains 1, overwriting its label.
            if (dayOfWeek % 2 == week % 2) {
                statValues[5]++;
                statBonusText[5] = "+1";
                statColors[5] = 0xff0000;
                statFlash[5] = 1;
            }
            break;

        // Scene 3 trains stat 1 with the same costs as scene 2.
        case 3:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[1] += 4;
                    statBonusText[1] = "+4";
                    if (statValues[0] > 0)
                        statValues[0]--;
                    statBonusText[0] = "-1";
                } else {
                    statValues[1] += 14;
                    statBonusText[1] = "+14";
                    if (statValues[0] > 2)
                        statValues[0] -= 3;
                    statBonusText[0] = "-3";
                }
            } else if (dayOfWeek < 5) {
                statValues[1] += 3;
                statBonusText[1] = "+3";
                if (statValues[0] > 1)
                    statValues[0] -= 2;
                statBonusText[0] = "-2";
            } else {
                statValues[1] += 13;
                statBonusText[1] = "+13";
                if (statValues[0] > 3)
                    statValues[0] -= 4;
                statBonusText[0] = "-4";
            }
            statColors[1] = 0xff0000;
            statFlash[1] = 1;
            statColors[0] = 65280;
            statFlash[0] = 1;
            // On the same-parity days, scene 3 also gives stat 5 +1 and takes 1 from stats 3 and
            // 4, each floored at zero.
            if (dayOfWeek % 2 == week % 2) {
                statValues[5]++;
                statBonusText[5] = "+1";
                statColors[5] = 0xff0000;
                statFlash[5] = 1;
                if (statValues[3] > 0)
                    statValues[3]--;
                statBonusText[3] = "-1";
                statColors[3] = 65280;
                statFlash[3] = 1;
                if (statValues[4] > 0)
                    statValues[4]--;
                statBonusText[4] = "-1";
                statColors[4] = 65280;
                statFlash[4] = 1;
            }
            break;

        // Scene 4 trains stat 3 with the same costs as scene 2 and no parity bonus.
        case 4:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[3] += 4;
                    statBonusText[3] = "+4";
                    if (statValues[0] > 0)
                        statValues[0]--;
                    statBonusText[0] = "-1";
                } else {
                    statValues[3] += 14;
                    statBonusText[3] = "+14";
                    if (statValues[0] > 2)
                        statValues[0] -= 3;
                    statBonusText[0] = "-3";
                }
            } else if (dayOfWeek < 5) {
                statValues[3] += 3;
                statBonusText[3] = "+3";
                if (statValues[0] > 1)
                    statValues[0] -= 2;
                statBonusText[0] = "-2";
            } else {
                statValues[3] += 13;
                statBonusText[3] = "+13";
                if (statValues[0] > 3)
                    statValues[0] -= 4;
                statBonusText[0] = "-4";
            }
            statColors[3] = 0xff0000;
            statFlash[3] = 1;
            statColors[0] = 65280;
            statFlash[0] = 1;
            break;

        // Scene 5 trains stat 4. On same-parity days it also gives stat 2 +1.
        case 5:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[4] += 4;
                    statBonusText[4] = "+4";
                    if (statValues[0] > 0)
                        statValues[0]--;
                    statBonusText[0] = "-1";
                } else {
                    statValues[4] += 14;
                    statBonusText[4] = "+14";
                    if (statValues[0] > 2)
                        statValues[0] -= 3;
                    statBonusText[0] = "-3";
                }
            } else if (dayOfWeek < 5) {
                statValues[4] += 3;
                statBonusText[4] = "+3";
                if (statValues[0] > 1)
                    statValues[0] -= 2;
                statBonusText[0] = "-2";
            } else {
                statValues[4] += 13;
                statBonusText[4] = "+13";
                if (statValues[0] > 3)
                    statValues[0] -= 4;
                statBonusText[0] = "-4";
            }
            statColors[4] = 0xff0000;
            statFlash[4] = 1;
            statColors[0] = 65280;
            statFlash[0] = 1;
            if (dayOfWeek % 2 == week % 2) {
                statValues[2]++;
                statBonusText[2] = "+1";
                statColors[2] = 0xff0000;
                statFlash[2] = 1;
            }
            break;

        // Scene 6 is rest. Stat 0 gains 5 or 4 on days 0–4 and 14 or 13 on days 5–6. Days 0–4 also
        // take 1 from each of stats 1 to 4, floored at zero.
        case 6:
            if (luckyRoll) {
                if (dayOfWeek < 5) {
                    statValues[0] += 5;
                    statBonusText[0] = "+5";
                    if (statValues[2] > 0)
                        statValues[2]--;
                    statBonusText[2] = "-1";
                } else {
                    statValues[0] += 14;
                    statBonusText[0] = "+14";
                }
            } else if (dayOfWeek < 5) {
                statValues[0] += 4;
                statBonusText[0] = "+4";
                if (statValues[2] > 0)
                    statValues[2]--;
                statBonusText[2] = "-1";
            } else {
                statValues[0] += 13;
                statBonusText[0] = "+13";
            }
            statColors[0] = 0xff0000;
            statFlash[0] = 1;
            if (dayOfWeek < 5) {
                statColors[2] = 65280;
                statFlash[2] = 1;
                if (statValues[1] > 0)
                    statValues[1]--;
                statBonusText[1] = "-1";
                statColors[1] = 65280;
                statFlash[1] = 1;
                if (statValues[3] > 0)
                    statValues[3]--;
                statBonusText[3] = "-1";
                statColors[3] = 65280;
                statFlash[3] = 1;
                if (statValues[4] > 0)
                    statValues[4]--;
                statBonusText[4] = "-1";
                statColors[4] = 65280;
                statFlash[4] = 1;
            }
            break;

        // Scene 7 raises all five skill stats by 3 and takes 10 from stat 0 when it is above 9.
        case 7:
            for (int j = 1; j < statValues.length; j++) {
                statValues[j] += 3;
                statColors[j] = 0xff0000;
                statBonusText[j] = "+3";
                statFlash[j] = 1;
            }
            if (statValues[0] > 9)
                statValues[0] -= 10;
            statColors[0] = 65280;
            statBonusText[0] = "-10";
            statFlash[0] = 1;
            break;
        }
    }

    /**
     * Drops the in-game images and the music player before switching to the menu screens.
     * cornerImage and ballImage are not cleared; drawFrame and the slot screens still use them.
     */
    private void releaseImages() {
        backImage = null;
        backHoverImage = null;
        dsImage = null;
        dwImage = null;
        playerImage = null;
        buttonImage = null;
        faceImages = null;
        stateIcon = null;
        sysIcon = null;
        numberSheet = null;
        chainImage = null;
        rightArrow = null;
        releaseMusic();
        System.gc();
    }

    /**
     * Drops the main-menu images and the music player before the game resources load.
     */
    public void releaseMenuImages() {
        mainBackground = null;
        wallImage = null;
        brushImage = null;
        mballImage = null;
        menuSheet = null;
        selectorImage = null;
        releaseMusic();
        System.gc();
    }

    /**
     * Runs on the UI thread. In the shooting game, releasing fire while the meter runs is the
     * throw.
     */
    protected final void keyReleased(int keyCode) {
        // releasing fire in the shooting game throws the ball
        if (gameState == 20 && meterActive && (mapKey(keyCode) == KEY_NUM5 || mapKey(keyCode) == -5))
        {
            releasePending = true;
            meterActive = false;
            // The throw hits when the stretched arrow tip, at 108 - meterPos - arrow width, is
            // strictly between 60 and 79, and arrowY is 185–200. This matches the blinking box
            // drawn at 60,184 with size 19×17. For an arrow 20 px wide, meterPos must be 10 to 27.
            if (108 - meterPos - rightArrow.getWidth() > 60 && 108 - meterPos - rightArrow.getWidth() < 79 && arrowY > 184 && arrowY < 201)
            {
                reactionResult = 1;
                throwCount++;
                consecutiveHits++;
            } else
            {
                reactionResult = 2;
                throwCount++;
                consecutiveHits = 0;
            }
            // The meter and arrow return to their rest values; paint's throw animation then
            // applies reactionResult.
            meterPos = 0;
            arrowY = 192;
        }
        // Clearing keyPending stops a key that handleInput returned early on from being applied
        // again.
        keyPending = false;
        keyHeld = false;
        downHeld = false;
        rightHeld = false;
        leftHeld = false;
        upHeld = false;
        fireHeld = false;
        jumpHeld = false;
    }

    /**
     * Draws the current screen and also advances most animation counters (sprite frames, dialog
     * typing, scrolling, stat labels), so those run at paint rate. The static graphics field is
     * set here so the drawing helpers can use it, and it is cleared on exit.
     */
    protected final void paint(Graphics g) {
        if (g == null)
            return;
        graphics = g;
        graphics.setFont(smallFont);
        switch (gameState) {
        case 1:
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // Logo screen: white background with the current logo frame centred.
            graphics.drawImage(logoImages[logoFrame], screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            break;

        case 2:
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            // Sound prompt: a question in the middle and two choice labels in the bottom corners.
            graphics.drawString("\u5f00\u542f\u97f3\u6548\uff1f", screenWidth >> 1, (screenHeight >> 1) - smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("\u5f00", 10, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("\u5173", screenWidth - 10, screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
            break;

        case 3:
            graphics.drawImage(wallImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Menu intro: for frames 0–19 the clip widens by a twentieth of brushImage per frame,
            // revealing it left to right. Frames 20–22 show successive thirds of the mball strip.
            if (menuFrame < 20) {
                graphics.setClip(32, 58, brushImage.getWidth() / 20 * menuFrame, brushImage.getHeight());
                graphics.drawImage(brushImage, 32, 58, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            } else
            if (menuFrame < 23) {
                graphics.drawImage(brushImage, 32, 58, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(21, 79, mballImage.getWidth() / 3, mballImage.getHeight());
                graphics.drawImage(mballImage, 21 - (menuFrame - 20) * (mballImage.getWidth() / 3), 79, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            } else {
                graphics.drawImage(mainBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // menuSheet holds six stacked rows. Shifting the sheet up by menuIndex rows puts
                // that row inside the one-row clip; with a 180 px sheet each row is 30 px, and
                // entry 2 is drawn at y 275 - 60.
                graphics.setClip(menuPos[0], menuPos[1], menuSheet.getWidth(), menuSheet.getHeight() / 6);
                graphics.drawImage(menuSheet, screenWidth >> 1, menuPos[1] - menuIndex * (menuSheet.getHeight() / 6), Graphics.TOP | Graphics.HCENTER);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // (tickCount / 4 % 2 * 2 - 1) alternates between -1 and +1 every 4 ticks, so the
                // two selector arrows bob 1 px outward and back. The right arrow is the left one
                // mirrored, and entry 1 moves both 10 px further apart.
                graphics.drawImage(selectorImage, (screenWidth - menuSheet.getWidth() >> 1) + 5 - (menuIndex != 1 ? 0 : 10) - (tickCount / 4 % 2 * 2 - 1), menuPos[1] + 6, Graphics.TOP | Graphics.RIGHT);
                graphics.drawRegion(selectorImage, 0, 0, selectorImage.getWidth(), selectorImage.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, (screenWidth + menuSheet.getWidth() >> 1) - 5 + (menuIndex != 1 ? 0 : 10) + (tickCount / 4 % 2 * 2 - 1), menuPos[1] + 6, Graphics.TOP | Graphics.LEFT);
            }
            break;

        case 4:
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            graphics.drawString("\u5e2e\u52a9\u4fe1\u606f", screenWidth >> 1, 8, Graphics.TOP | Graphics.HCENTER);
            // Lines from listTop are drawn down from y 34, each row the font height plus 1 px.
            for (int i = 0; i < visibleLines && listTop + i < lineCount; i++)
                graphics.drawString(helpLines[listTop + i], 8, 34 + (smallFont.getHeight() + 1) * i, Graphics.TOP | Graphics.LEFT);

            break;

        case 5:
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            graphics.drawString("\u5173\u4e8e\u4fe1\u606f", screenWidth >> 1, 8, Graphics.TOP | Graphics.HCENTER);
            for (int j = 0; j < visibleLines && listTop + j < lineCount; j++)
                graphics.drawString(contactLines[listTop + j], 8, 34 + (smallFont.getHeight() + 1) * j, Graphics.TOP | Graphics.LEFT);

            break;

        case 6:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // Champion scene: two frames, the background, the basket sprite, the podium with two
            // opponent images, the player image flipping between two halves every 3 ticks, and two
            // flashing colorFrame panels. The break skips the pause menu and status line.
            if (championScene) {
                drawFrame(0, 0, screenWidth, 30);
                drawFrame(0, screenHeight - 52, screenWidth, 52);
                graphics.drawImage(backImage, screenWidth >> 1, screenHeight - 52, Graphics.BOTTOM | Graphics.HCENTER);
                basketAnim.draw(graphics, (screenWidth >> 1) + actorX, (screenHeight - 52) + actorY, basketFlags[0], basketTileFrame);
                basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                if (basketSet != 0)
                    basketTick++;
                // The sprite's actions[set] holds pairs per frame; element (frame << 1) + 1 is how
                // many ticks that frame lasts, and length >> 1 is the frame count. basketTick
                // grows only while the basket is in a set other than 0, so the idle set stays on
                // its frame.
                if (basketTick >= basketAnim.actions[basketSet][(basketFrame << 1) + 1]) {
                    basketFrame++;
                    basketTick = 0;
                    // After the last frame of a reaction the basket goes back to idle set 0.
                    if (basketFrame > (basketAnim.actions[basketSet].length >> 1) - 1) {
                        basketSet = 0;
                        basketFrame = 0;
                        basketDone = true;
                    }
                }
                graphics.drawImage(podium, screenWidth >> 1, screenHeight - 52, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawImage(opponentImage, (screenWidth >> 1) - podium.getWidth() / 3, (screenHeight - 52 - podium.getHeight()) + 7, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawImage(opponentImage, (screenWidth >> 1) + podium.getWidth() / 3, (screenHeight - 52 - podium.getHeight()) + 9, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.setClip((screenWidth >> 1) - podium.getWidth() / 6, ((screenHeight - 52) - podium.getHeight()) - roleImage.getHeight(), roleImage.getWidth() >> 1, roleImage.getHeight());
                graphics.drawImage(roleImage, ((screenWidth >> 1) - podium.getWidth() / 6) - (roleImage.getWidth() >> 1) * (tickCount / 3 % 2), ((screenHeight - 52) - podium.getHeight()) - roleImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(10, 40, colorFrame.getWidth() >> 1, colorFrame.getHeight());
                graphics.drawImage(colorFrame, 10 + (colorFrame.getWidth() >> 1) * (tickCount / 2 % 2), 40, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(screenWidth - (colorFrame.getWidth() >> 1) - 10, 40, colorFrame.getWidth() >> 1, colorFrame.getHeight());
                graphics.drawImage(colorFrame, (screenWidth - 10) + (colorFrame.getWidth() >> 1) * (1 - tickCount / 2 % 2), 40, Graphics.TOP | Graphics.RIGHT);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            // Pause menu: four rows of lineHeight pixels starting at y 80, with the row at
            // pauseIndex shaded. The sound row appends onOffLabels[soundOn].
            if (menuOpen) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                drawBorder(graphics, 80, 65, 80, 110, 0xffff00);
                // shadePixels holds lineHeight rows, so the shaded height must stay at lineHeight
                // or less.
                drawShade(graphics, 81, 80 + lineHeight * pauseIndex, 78, lineHeight);
                // textBaseline centres each label in its 20 px row.
                graphics.drawString("\u7ee7\u7eed\u6e38\u620f", screenWidth >> 1, 80 + textBaseline, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("\u4fdd\u5b58\u6e38\u620f", screenWidth >> 1, 80 + lineHeight + textBaseline, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(new StringBuffer().append("\u58f0\u97f3\uff1a").append(onOffLabels[soundOn]).toString(), screenWidth >> 1, 80 + lineHeight * 2 + textBaseline, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("\u8fd4\u56de\u83dc\u5355", screenWidth >> 1, 80 + lineHeight * 3 + textBaseline, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            if (stage < 4) {
                if (dialogActive) {
                    drawFrame(0, 0, screenWidth, 30);
                    drawFrame(0, (screenHeight - 52) - 22, screenWidth, 74);
                    // Months 2-10 use one background, and the rest use the other.
                    if (month <= 10 && month >= 2)
                        graphics.drawImage(dsImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
                    else
                        graphics.drawImage(dwImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
                    // The portrait slides 10 px per frame toward the screen centre (120): from -10
                    // or from 250 it arrives after 13 frames.
                    if (dialogFromLeft) {
                        if (portraitX < screenWidth >> 1)
                            portraitX += 10;
                    }
                    if (!dialogFromLeft) {
                        if (portraitX > screenWidth >> 1)
                            portraitX -= 10;
                    }
                    if (dialogPortrait != null) {
                        graphics.setClip(2, (((screenHeight - 52) - 32) - dialogPortrait.getHeight()), screenWidth, dialogPortrait.getHeight() + 52 + 40);
                        graphics.drawImage(dialogPortrait, portraitX, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    if (lineDone)
                        graphics.drawImage(arrowImage, (screenWidth - arrowImage.getWidth()) - 6, ((screenHeight - arrowImage.getHeight()) - 6) + tickCount / 2 % 2, Graphics.TOP | Graphics.LEFT);
                    // Typing starts once portraitX is non-negative. A left portrait reaches 0 on
                    // its first frame, and a right portrait starts above 0.
                    if (portraitX >= 0) {
                        graphics.setColor(0xffe930);
                        // typewriter effect: up to three lines, the last one growing by one character per frame
                        if (visibleRow == 0)
                            graphics.drawString(dialogLines[dialogLine].substring(0, charIndex), 10, ((screenHeight - 52) - 22) + 6, Graphics.TOP | Graphics.LEFT);
                        else
                        if (visibleRow == 1) {
                            // Rows already finished are drawn in full; only the row at visibleRow
                            // is cut to charIndex characters.
                            graphics.drawString(dialogLines[dialogLine], 10, ((screenHeight - 52) - 22) + 6, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(dialogLines[dialogLine + 1].substring(0, charIndex), 10, ((screenHeight - 52) - 22) + 26, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawString(dialogLines[dialogLine], 10, ((screenHeight - 52) - 22) + 6, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(dialogLines[dialogLine + 1], 10, ((screenHeight - 52) - 22) + 26, Graphics.TOP | Graphics.LEFT);
                            graphics.drawString(dialogLines[dialogLine + 2].substring(0, charIndex), 10, ((screenHeight - 52) - 22) + 46, Graphics.TOP | Graphics.LEFT);
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // One more character per frame. A 5-character line shows 0 to 5 characters
                        // over six frames, then typing moves to the next row. After the third row,
                        // or at the last line, lineDone is set and visibleRow steps back to the
                        // last drawn row, which handleInput uses to find the next page.
                        if (charIndex <= dialogLines[dialogLine + visibleRow].length() - 1) {
                            charIndex++;
                        } else {
                            visibleRow++;
                            if (visibleRow > 2 || dialogLine + visibleRow > dialogLines.length - 1) {
                                visibleRow--;
                                lineDone = true;
                            } else {
                                charIndex = 0;
                            }
                        }
                    }
                } else {
                    // Training screen: four icon boxes on top and three centred below, one per key
                    // 1–7. The free height between the 30 px top frame and the 52 px bottom frame
                    // is split in thirds. For 40 px icons: (238 - 80) / 3 = 52, so rows start at y
                    // 82 and 174.
                    drawFrame(0, 0, screenWidth, 30);
                    drawFrame(0, screenHeight - 52, screenWidth, 52);
                    for (int j = 0; j < 4; j++)
                        graphics.drawImage(menuIcon, 14 + (menuIcon.getWidth() + 12) * j, 30 + ((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) / 3, Graphics.TOP | Graphics.LEFT);

                    for (int k = 0; k < 3; k++)
                        graphics.drawImage(menuIcon, (screenWidth - 24 - menuIcon.getWidth() * 3 >> 1) + (menuIcon.getWidth() + 12) * k, 30 + (((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) * 2) / 3 + menuIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

                    for (int l = 0; l < 7; l++)
                        if (l < 4) {
                            // Each box shows cell l of the 7-cell trainingSheet and digit l + 1 of
                            // the 10-cell numberSheet. Drawing the sheet shifted left by cell
                            // width × index moves that cell under the one-cell clip.
                            graphics.setClip(menuOffset[0] + 14 + (menuIcon.getWidth() + 12) * l, 30 + ((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) / 3 + menuOffset[1], trainingSheet.getWidth() / 7, trainingSheet.getHeight());
                            graphics.drawImage(trainingSheet, (menuOffset[0] + 14 + (menuIcon.getWidth() + 12) * l) - trainingSheet.getWidth() / 7 * l, 30 + ((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) / 3 + menuOffset[1], Graphics.TOP | Graphics.LEFT);
                            graphics.setClip(labelOffset[0] + 14 + (menuIcon.getWidth() + 12) * l, 30 + ((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) / 3 + labelOffset[1], numberSheet.getWidth() / 10, numberSheet.getHeight());
                            graphics.drawImage(numberSheet, (labelOffset[0] + 14 + (menuIcon.getWidth() + 12) * l) - numberSheet.getWidth() / 10 * (l + 1), 30 + ((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) / 3 + labelOffset[1], Graphics.TOP | Graphics.LEFT);
                        } else
                        {
                            graphics.setClip((screenWidth - 24 - menuIcon.getWidth() * 3 >> 1) + menuOffset[0] + (menuIcon.getWidth() + 12) * (l - 4), 30 + (((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) * 2) / 3 + menuIcon.getHeight() + menuOffset[1], trainingSheet.getWidth() / 7, trainingSheet.getHeight());
                            graphics.drawImage(trainingSheet, ((screenWidth - 24 - menuIcon.getWidth() * 3 >> 1) + menuOffset[0] + (menuIcon.getWidth() + 12) * (l - 4)) - trainingSheet.getWidth() / 7 * l, 30 + (((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) * 2) / 3 + menuIcon.getHeight() + menuOffset[1], Graphics.TOP | Graphics.LEFT);
                            graphics.setClip((screenWidth - 24 - menuIcon.getWidth() * 3 >> 1) + labelOffset[0] + (menuIcon.getWidth() + 12) * (l - 4), 30 + menuIcon.getHeight() + (((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) * 2) / 3 + labelOffset[1], numberSheet.getWidth() / 10, numberSheet.getHeight());
                            graphics.drawImage(numberSheet, ((screenWidth - 24 - menuIcon.getWidth() * 3 >> 1) + labelOffset[0] + (menuIcon.getWidth() + 12) * (l - 4)) - numberSheet.getWidth() / 10 * (l + 1), 30 + (((screenHeight - 30) - 52 - 2 * menuIcon.getHeight()) * 2) / 3 + menuIcon.getHeight() + labelOffset[1], Graphics.TOP | Graphics.LEFT);
                        }

                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    graphics.drawImage(sysIcon, screenWidth - 4, (screenHeight - 52) - 1, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(stateIcon, 3, (screenHeight - 52) - 1, Graphics.BOTTOM | Graphics.LEFT);
                    // tomorrowPrompt is the default idle text, or the temporary message set by
                    // handleInput.
                    drawOutlinedText(tomorrowPrompt, 9, 274, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                }
            } else
            {
                drawFrame(0, 0, screenWidth, 30);
                drawFrame(0, (screenHeight - 52) - 22, screenWidth, 74);
                // Scenes 1 and 6 use backHoverImage without the basket. Other scenes draw the
                // court and animate the basket sprite.
                if (sceneId == 1 || sceneId == 6)
                {
                    graphics.drawImage(backHoverImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
                } else
                {
                    graphics.drawImage(backImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
                    basketAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, basketFlags[0], basketTileFrame);
                    basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                    if (basketSet != 0)
                        basketTick++;
                    if (basketTick >= basketAnim.actions[basketSet][(basketFrame << 1) + 1]) {
                        basketFrame++;
                        basketTick = 0;
                        if (basketFrame > (basketAnim.actions[basketSet].length >> 1) - 1) {
                            basketSet = 0;
                            basketFrame = 0;
                            basketDone = true;
                        }
                    }
                }
                // actorTicks counts every frame of the activity; run compares it with stageGoal to
                // end the activity.
                playerAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, playerFlags[0], playerFrame);
                playerFrame = playerAnim.getActionFrame(animSet, animFrame);
                animTick++;
                actorTicks++;
                if (animTick >= playerAnim.actions[animSet][(animFrame << 1) + 1]) {
                    animFrame++;
                    animTick = 0;
                    // In animation set 6 the basket sprite reacts on frames 21 and 28.
                    if (animSet == 6 && (animFrame == 21 || animFrame == 28)) {
                        // These frames restart the basket at its reaction set 1 from its first
                        // frame.
                        basketSet = 1;
                        basketFrame = 0;
                        basketTick = 0;
                        basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                    }
                    // The player animation loops from frame 0. playerDone marks that at least one
                    // loop finished.
                    if (animFrame > (playerAnim.actions[animSet].length >> 1) - 1) {
                        animFrame = 0;
                        playerDone = true;
                        // For sets 1, 3 and 4 the basket reacts once the player's animation
                        // ends.
                        if (animSet == 1 || animSet == 3 || animSet == 4) {
                            basketSet = 1;
                            basketFrame = 0;
                            basketTick = 0;
                            basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                        }
                    }
                }
                // Counts skill stats (indices 1–5) above 300 for the final-round text.
                int goodStats = 0;
                for (int j1 = 0; j1 < statNames.length; j1++) {
                    if (j1 > 0 && statValues[j1] > 300)
                        goodStats++;
                }

                // Final round: one two-line remark per stat above 300, rows 40 px apart, clipped
                // to the text box. Each remark scrolls up 2 px per frame and wraps at 20 ×
                // goodStats: with 3 good stats the offset cycles 0 to 60.
                if (finalRound) {
                    int row = 0;
                    graphics.setClip(0, (screenHeight - 52 - 22) + 4, screenWidth, 66);
                    for (int l1 = 1; l1 < statNames.length; l1++)
                        if (statValues[l1] > 300) {
                            drawOutlinedText(new StringBuffer().append("\u5728").append(statNames[l1]).append("\u9879\u76ee\u4e2d\uff0c").toString(), statPositions[0][0] + 2, (statPositions[0][1] - 3 + 40 * row) - statFlash[l1], 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                            drawOutlinedText("\u6211\u8868\u73b0\u7684\u8fd8\u4e0d\u9519\u3002", statPositions[0][0] + 2, (statPositions[0][1] - 3 + 20) + 40 * row - statFlash[l1], 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                            if (statFlash[l1] < 20 * goodStats)
                                statFlash[l1] += 2;
                            else
                                statFlash[l1] = 0;
                            row++;
                        }

                    graphics.setClip(0, 0, screenWidth, screenHeight);
                } else
                {
                    // Normal stat display. A non-zero statFlash draws the bonus label rising above
                    // its stat. Starting at 1 it steps 1, 6, 11, 16 and then resets to 0, so each
                    // label shows for four frames.
                    for (int i2 = 0; i2 < statNames.length; i2++) {
                        graphics.setColor(0xf8ed00);
                        graphics.drawString(new StringBuffer().append(statNames[i2]).append(colon).append(statValues[i2]).toString(), statPositions[i2][0], statPositions[i2][1], Graphics.TOP | Graphics.LEFT);
                        if (statFlash[i2] != 0) {
                            drawOutlinedText(statBonusText[i2], statPositions[i2][0] + 2, statPositions[i2][1] - 3 - statFlash[i2], 0, statColors[i2], Graphics.TOP | Graphics.LEFT);
                            if (statFlash[i2] < 12)
                                statFlash[i2] += 5;
                            else
                                statFlash[i2] = 0;
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }

                }
            }
            // The date line is drawn on every game-screen view except the champion scene and the
            // pause menu, which end the case earlier.
            drawOutlinedText(statusLine, 9, 6, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            if (showHint) {
                // Shows one half of hintImage in a half-height clip centred on the screen.
                // hintOffset 0 shows the lower half and 1 shows the upper half.
                graphics.setClip(0, (screenHeight - hintImage.getHeight()) >> 1, screenWidth, hintImage.getHeight() >> 1);
                graphics.drawImage(hintImage, screenWidth >> 1, ((screenHeight >> 1) - hintImage.getHeight()) + hintOffset * (hintImage.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            break;

        // Load screen: a title frame, then three panels of (320 - 30) / 3 = 96 px. The 3-frame
        // ball strip marks the slot at recordIndex, and a slot's date line is drawn only when its
        // saved year is above 0.
        case 7:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            for (int k2 = 0; k2 < 3; k2++)
                drawFrame(0, 30 + k2 * (screenHeight - 30) / 3, screenWidth, (screenHeight - 30) / 3);

            drawOutlinedText("\u8bfb\u53d6\u8fdb\u5ea6", screenWidth >> 1, 5, 0, 0xf8ed00, Graphics.TOP | Graphics.HCENTER);
            graphics.setClip(10, 36 + recordIndex * (screenHeight - 30) / 3, ballImage.getWidth() / 3, ballImage.getHeight());
            graphics.drawImage(ballImage, 10 - tickCount / 3 % 3 * (ballImage.getWidth() / 3), 36 + recordIndex * (screenHeight - 30) / 3, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            for (int l2 = 0; l2 < 3; l2++) {
                drawOutlinedText(saveNames[l2], 12 + ballImage.getWidth() / 3, 36 + l2 * (screenHeight - 30) / 3, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                if (saveStats[l2][0] > 0)
                    drawOutlinedText(new StringBuffer().append(saveStats[l2][0]).append(yearLabel).append(saveStats[l2][1]).append(monthLabel).append(ordinalLabel).append(saveStats[l2][2]).append(weekLabel).append(spaceLabel).append(spaceLabel).append(weekLabel).append(weekdayNames[saveStats[l2][3]]).toString(), 9, 56 + l2 * (screenHeight - 30) / 3, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }

            break;

        // Save screen, laid out the same as the load screen with a different title.
        case 16:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            for (int i3 = 0; i3 < 3; i3++)
                drawFrame(0, 30 + i3 * (screenHeight - 30) / 3, screenWidth, (screenHeight - 30) / 3);

            drawOutlinedText("\u5b58\u50a8\u8fdb\u5ea6", screenWidth >> 1, 5, 0, 0xf8ed00, Graphics.TOP | Graphics.HCENTER);
            graphics.setClip(10, 36 + recordIndex * (screenHeight - 30) / 3, ballImage.getWidth() / 3, ballImage.getHeight());
            graphics.drawImage(ballImage, 10 - tickCount / 3 % 3 * (ballImage.getWidth() / 3), 36 + recordIndex * (screenHeight - 30) / 3, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            for (int j3 = 0; j3 < 3; j3++) {
                drawOutlinedText(saveNames[j3], 12 + ballImage.getWidth() / 3, 36 + j3 * (screenHeight - 30) / 3, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                if (saveStats[j3][0] > 0)
                    drawOutlinedText(new StringBuffer().append(saveStats[j3][0]).append(yearLabel).append(saveStats[j3][1]).append(monthLabel).append(ordinalLabel).append(saveStats[j3][2]).append(weekLabel).append(spaceLabel).append(spaceLabel).append(weekLabel).append(weekdayNames[saveStats[j3][3]]).toString(), 9, 56 + j3 * (screenHeight - 30) / 3, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }

            break;

        // Mini-game menu: three boxes spaced with equal gaps of (240 - 3 × width) / 4. For 40 px
        // icons the gap is 30 and boxes start at x 30, 100 and 170. selectedIcon overlays the box
        // at menuSelect, and unlocked games also show their cell from trainingSheet.
        case 17:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            drawFrame(0, screenHeight - 52, screenWidth, 52);
            for (int k3 = 0; k3 < 3; k3++)
                graphics.drawImage(menuIcon, (screenWidth - menuIcon.getWidth() * 3 >> 2) + (menuIcon.getWidth() + (screenWidth - menuIcon.getWidth() * 3 >> 2)) * k3, 80 + (menuIcon.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);

            graphics.drawImage(selectedIcon, (screenWidth - menuIcon.getWidth() * 3 >> 2) + (menuIcon.getWidth() + (screenWidth - menuIcon.getWidth() * 3 >> 2)) * menuSelect, 80 + (menuIcon.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
            for (int l3 = 0; l3 < 3; l3++) {
                graphics.drawImage(dialogBoxImage, (screenWidth - menuIcon.getWidth() * 3 >> 2) + (menuIcon.getWidth() + (screenWidth - menuIcon.getWidth() * 3 >> 2)) * l3 + iconOffset[0], 80 + (menuIcon.getHeight() >> 1) + iconOffset[1], Graphics.TOP | Graphics.HCENTER);
                if (miniGameOpen[l3]) {
                    graphics.setClip((screenWidth - menuIcon.getWidth() * 3 >> 2) + (menuIcon.getWidth() + (screenWidth - menuIcon.getWidth() * 3 >> 2)) * l3 + menuOffset[0], 80 + (menuIcon.getHeight() >> 1) + menuOffset[1], trainingSheet.getWidth() / 7, trainingSheet.getHeight());
                    graphics.drawImage(trainingSheet, ((screenWidth - menuIcon.getWidth() * 3 >> 2) + (menuIcon.getWidth() + (screenWidth - menuIcon.getWidth() * 3 >> 2)) * l3 + menuOffset[0]) - trainingSheet.getWidth() / 7 * (l3 + 2), 80 + (menuIcon.getHeight() >> 1) + menuOffset[1], Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
            }

            if (miniGameOpen[menuSelect]) {
                graphics.setClip(9, screenHeight - 52 + 4, screenWidth - 18, 44);
                // The help text of an unlocked game is drawn 20 px per line starting at y 294 -
                // scrollY, clipped to the bottom frame. A locked game shows a fixed message
                // instead.
                for (int i4 = 0; i4 < miniGameHelp[menuSelect].length; i4++)
                    drawOutlinedText(miniGameHelp[menuSelect][i4], 10, (294 - scrollY) + 20 * i4, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);

            } else
            {
                graphics.setClip(0, 0, screenWidth, screenHeight);
                drawOutlinedText("\u8be5\u6e38\u620f\u5c1a\u672a\u5f00\u542f\uff01", 10, 274, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            drawOutlinedText("\u8ff7\u4f60\u6e38\u620f", screenWidth >> 1, 5, 0, 0xf8ed00, Graphics.TOP | Graphics.HCENTER);
            // Help text scrolls 2 px per frame and stops when its last line reaches the bottom.
            // The stop point is miniGameHelpHeights - 24.
            if (scrollY < (miniGameHelpHeights[menuSelect] - 52) + 28)
                scrollY += 2;
            else
                scrollY = (miniGameHelpHeights[menuSelect] - 52) + 28;
            break;

        // Exit confirmation: a question in the middle and the two choices in the bottom corners.
        case 18:
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            graphics.drawString("\u9000\u51fa\u6e38\u620f\uff1f", screenWidth >> 1, (screenHeight >> 1) - smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("\u786e\u5b9a", 10, screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("\u53d6\u6d88", screenWidth - 10, screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
            break;

        // Reaction game: court, basket and player, the lit key buttons, and then the ready text,
        // the running timer or the result.
        case 19:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            drawFrame(0, (screenHeight - 52) - 22, screenWidth, 74);
            graphics.drawImage(backImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
            basketAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, basketFlags[0], basketTileFrame);
            playerAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, playerFlags[0], playerFrame);
            if (animatingReaction) {
                // The reaction face sits at a point read from playerAnim.collisionBoxes, four ints
                // per entry, using its x and y. Faces 0 and reactionType are layered, and the
                // reaction lasts three frames.
                graphics.drawImage(faceImages[0], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 2) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 2) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(faceImages[reactionType], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 2) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 2) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                if (reactionFrame < 2)
                    reactionFrame++;
                else
                {
                    reactionFrame = 0;
                    animatingReaction = false;
                }
            }
            playerFrame = playerAnim.getActionFrame(animSet, animFrame);
            // The player animation advances only while the countdown runs, and its frame steps
            // only after the 20 ready frames.
            if (countdownStart > 0L && countdownLimit - System.currentTimeMillis() + countdownStart > 0L)
                animTick++;
            if (animTick >= playerAnim.actions[animSet][(animFrame << 1) + 1]) {
                if (roundFrames > 20)
                    animFrame++;
                animTick = 0;
                if (animFrame > (playerAnim.actions[animSet].length >> 1) - 1) {
                    animFrame = 0;
                    playerDone = true;
                }
            }
            // The lit side shows its key: digit 4 at a quarter of the width, digit 6 at two
            // thirds.
            if (leftPressed)
                drawKeyButton(4, screenWidth / 4, screenHeight >> 1);
            if (rightPressed)
                drawKeyButton(6, (2 * screenWidth) / 3, screenHeight >> 1);
            // The ready text gains one "!" every 6 frames: none for frames 0–5, one for 6–11, two
            // for 12–17, three for 18–19.
            if (roundFrames < 20) {
                String ready = "\u9884\u5907";
                for (int k5 = 0; k5 < roundFrames / 6; k5++)
                    ready = new StringBuffer().append(ready).append("!").toString();

                drawOutlinedText(ready, 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            } else
            if (countdownStart > 0L && countdownLimit - System.currentTimeMillis() + countdownStart > 0L)
            {
                drawOutlinedText("\u5269\u4f59\u65f6\u95f4\uff1a", 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(countdownText, 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("\u5f97\u5206\uff1a").append(pressScore).toString(), 9, 6, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                if (pressCount != 0)
                {
                    // The chain counter appears once at least one correct press in a row has been
                    // made.
                    graphics.drawImage(chainImage, screenWidth >> 1, 32, Graphics.TOP | Graphics.HCENTER);
                    drawOutlinedText(new StringBuffer().append("").append(pressCount).toString(), (screenWidth >> 1) - 16, 60, 0xff0000, 0xffff00, Graphics.BOTTOM | Graphics.RIGHT);
                }
            } else
            if (countdownStart > 0L)
            {
                // Result display: the same tiers as run pick a line from endingComments, shown
                // above the score text.
                int tier = 0;
                if (pressScore > 2000)
                    tier = 3;
                else
                if (pressScore > 1000)
                    tier = 2;
                else
                if (pressScore > 500)
                    tier = 1;
                drawOutlinedText(endingComments[tier], 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(scoreText, 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }
            break;

        // Shooting game: court, a blinking target box, basket and player, the aim arrow or power
        // meter, and throws left or the final result.
        case 20:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            drawFrame(0, (screenHeight - 52) - 22, screenWidth, 74);
            graphics.drawImage(backImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
            // The target box blinks, drawn on 2 of every 4 ticks. It covers x 60–79 and y 184–201,
            // the hit window checked in keyReleased.
            if (tickCount % 4 < 2)
                drawShade(graphics, 60, 184, 19, 17);
            basketAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, basketFlags[0], basketTileFrame);
            basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
            if (basketSet != 0)
                basketTick++;
            if (basketTick >= basketAnim.actions[basketSet][(basketFrame << 1) + 1]) {
                basketFrame++;
                basketTick = 0;
                if (basketFrame > (basketAnim.actions[basketSet].length >> 1) - 1) {
                    basketSet = 0;
                    basketFrame = 0;
                    basketDone = true;
                    // When the basket's reaction to a throw finishes, either the round is over
                    // (throwCount reached maxThrows), which starts run's 3 s end timer, or the
                    // prompt returns for the next throw.
                    if (throwCount >= maxThrows) {
                        shootOver = true;
                        shootOverStart = System.currentTimeMillis();
                    } else
                    {
                        promptReady = true;
                    }
                }
            }
            playerAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, playerFlags[0], playerFrame);
            if (animatingReaction) {
                graphics.drawImage(faceImages[0], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 27) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 27) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(faceImages[reactionType], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 27) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 27) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                if (reactionFrame < 4)
                    reactionFrame++;
                else
                {
                    reactionFrame = 0;
                    animatingReaction = false;
                }
            }
            playerFrame = playerAnim.getActionFrame(animSet, animFrame);
            // The throw animation runs only after a release. When it ends, the recorded result
            // drives the basket and the face. A hit adds 10 + 10 × (consecutiveHits - 1): 10, 20,
            // 30 for three straight hits.
            if (shootFrames > 20 && releasePending)
                animTick++;
            if (animTick >= playerAnim.actions[animSet][(animFrame << 1) + 1]) {
                animFrame++;
                animTick = 0;
                if (animFrame > (playerAnim.actions[animSet].length >> 1) - 1) {
                    animFrame = 0;
                    playerDone = true;
                    releasePending = false;
                    basketSet = reactionResult;
                    animatingReaction = true;
                    reactionType = reactionResult;
                    if (reactionResult == 1) {
                        score += 10 + 10 * (consecutiveHits - 1);
                        playMusic();
                    }
                    basketFrame = 0;
                    basketTick = 0;
                    basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                }
            }
            if (shootFrames < 20) {
                String ready = "\u9884\u5907";
                for (int l5 = 0; l5 < shootFrames / 6; l5++)
                    ready = new StringBuffer().append(ready).append("!").toString();

                drawOutlinedText(ready, 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            } else
            if (promptReady)
            {
                // Aiming prompt: the arrow at its rest position with its right edge at x 108,
                // following arrowY, plus the key-5 button.
                graphics.drawImage(rightArrow, 108, arrowY, Graphics.VCENTER | Graphics.RIGHT);
                drawKeyButton(5, (2 * screenWidth) / 3, screenHeight >> 1);
            } else
            if (meterActive)
            {
                // the arrow stretches left as the power meter grows
                graphics.setClip((108 - rightArrow.getWidth()) - meterPos, arrowY - (rightArrow.getHeight() >> 1), 10, rightArrow.getHeight());
                // The meter is drawn as a stretched arrow. The head moves left by meterPos and is
                // clipped to 10 px, (meterPos >> 1) + 2 two-pixel slices fill the gap, and the
                // tail's right 6 px stay at x 102–108.
                graphics.drawImage(rightArrow, 108 - meterPos, arrowY, Graphics.VCENTER | Graphics.RIGHT);
                for (int i5 = 0; i5 <= (meterPos >> 1) + 1; i5++)
                {
                    graphics.setClip(((118 + 2 * i5) - rightArrow.getWidth()) - meterPos, arrowY - (rightArrow.getHeight() >> 1), 2, rightArrow.getHeight());
                    graphics.drawImage(rightArrow, (108 - meterPos) + 2 * i5, arrowY, Graphics.VCENTER | Graphics.RIGHT);
                }

                graphics.setClip(102, arrowY - (rightArrow.getHeight() >> 1), 6, rightArrow.getHeight());
                graphics.drawImage(rightArrow, 108, arrowY, Graphics.VCENTER | Graphics.RIGHT);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            // During play the remaining throws are maxThrows - throwCount, so 10 at the start.
            if (shootFrames > 20 && !shootOver)
            {
                drawOutlinedText("\u5269\u4f59\u6b21\u6570\uff1a", 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("").append(maxThrows - throwCount).toString(), 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("\u5f97\u5206\uff1a").append(score).toString(), 9, 6, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }
            // Final result: the same tiers as run, with 550 as the only tier-3 score.
            if (shootOver)
            {
                int tier = 0;
                if (score == 550)
                    tier = 3;
                else
                if (score > 320)
                    tier = 2;
                else
                if (score > 160)
                    tier = 1;
                drawOutlinedText(endingComments[tier], 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("\u60a8\u7684\u5f97\u5206\u662f\uff1a").append(score).toString(), 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            }
            break;

        // Jump-shot game: court, basket and player, then the ready text, the result, or the timer
        // with key prompts.
        case 21:
            graphics.setColor(0xffdb98);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawFrame(0, 0, screenWidth, 30);
            drawFrame(0, (screenHeight - 52) - 22, screenWidth, 74);
            graphics.drawImage(backImage, screenWidth >> 1, (screenHeight - 52) - 32, Graphics.BOTTOM | Graphics.HCENTER);
            basketAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, basketFlags[0], basketTileFrame);
            basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
            if (basketSet != 0)
                basketTick++;
            if (basketTick >= basketAnim.actions[basketSet][(basketFrame << 1) + 1]) {
                basketFrame++;
                basketTick = 0;
                if (basketFrame > (basketAnim.actions[basketSet].length >> 1) - 1) {
                    basketSet = 0;
                    basketFrame = 0;
                    basketDone = true;
                    // When the basket reaction ends the next jump is allowed.
                    tapReady = true;
                }
            }
            playerAnim.draw(graphics, (screenWidth >> 1) + actorX, ((screenHeight - 52) - 32) + actorY, playerFlags[0], playerFrame);
            if (animatingReaction) {
                graphics.drawImage(faceImages[0], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 10) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 10) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawImage(faceImages[reactionType], (screenWidth >> 1) + actorX + playerAnim.collisionBoxes[(animFrame + 10) * 4], ((screenHeight - 52) - 32) + actorY + playerAnim.collisionBoxes[(animFrame + 10) * 4 + 1], Graphics.BOTTOM | Graphics.LEFT);
                if (reactionFrame < 4)
                    reactionFrame++;
                else
                {
                    reactionFrame = 0;
                    animatingReaction = false;
                }
            }
            playerFrame = playerAnim.getActionFrame(animSet, animFrame);
            if (timedFrames > 20 && stepReady)
            {
                animTick++;
                // jumpSteps counts animation steps of the current jump. run() turns a jump that
                // goes on too long without fire into a miss.
                jumpSteps++;
            }
            // When the jump animation ends its result is applied. A hit adds 10 + (pumpCount -
            // 1)²: 10 for the first in a chain, 19 for the fourth. A miss from run has already set
            // pumpCount to 0.
            if (animTick >= playerAnim.actions[animSet][(animFrame << 1) + 1]) {
                animFrame++;
                animTick = 0;
                if (animFrame > (playerAnim.actions[animSet].length >> 1) - 1) {
                    animFrame = 0;
                    playerDone = true;
                    stepReady = false;
                    basketSet = resultKind;
                    animatingReaction = true;
                    reactionType = resultKind;
                    if (resultKind == 1) {
                        shotScore += 10 + (pumpCount - 1) * (pumpCount - 1);
                        playMusic();
                    }
                    jumpSteps = 0;
                    basketFrame = 0;
                    basketTick = 0;
                    basketTileFrame = basketAnim.getActionFrame(basketSet, basketFrame);
                }
            }
            if (timedFrames < 20) {
                String ready = "\u9884\u5907";
                for (int k6 = 0; k6 < timedFrames / 6; k6++)
                    ready = new StringBuffer().append(ready).append("!").toString();

                drawOutlinedText(ready, 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            } else
            if (timedStart > 0L && timedLimit - System.currentTimeMillis() + timedStart < 0L)
            {
                int tier = 0;
                if (shotScore > 1000)
                    tier = 3;
                else
                if (shotScore > 600)
                    tier = 2;
                else
                if (shotScore > 300)
                    tier = 1;
                drawOutlinedText(endingComments[tier], 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("\u60a8\u7684\u5f97\u5206\u662f\uff1a").append(shotScore).toString(), 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
            } else
            {
                drawOutlinedText("\u5269\u4f59\u65f6\u95f4\uff1a", 9, 252, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(timerText, 9, 272, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                drawOutlinedText(new StringBuffer().append("\u5f97\u5206\uff1a").append(shotScore).toString(), 9, 6, 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);
                // Key 2 shows while a jump can start; key 5 shows 20 px higher while a shot is
                // possible mid-jump.
                if (tapReady)
                    drawKeyButton(2, (2 * screenWidth) / 3, screenHeight >> 1);
                if (tapPending)
                    drawKeyButton(5, (2 * screenWidth) / 3, (screenHeight >> 1) - 20);
                // The chain counter appears while pumpCount is non-zero.
                if (pumpCount != 0)
                {
                    graphics.drawImage(chainImage, screenWidth >> 1, 32, Graphics.TOP | Graphics.HCENTER);
                    drawOutlinedText(new StringBuffer().append("").append(pumpCount).toString(), (screenWidth >> 1) - 16, 60, 0xff0000, 0xffff00, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
            break;

        // Status card: a full-screen frame, a photo box, the player image, the name clipped to 88
        // × 22 px, and every stat at infoPositions.
        case 22:
            drawFrame(0, 0, screenWidth, screenHeight);
            graphics.setClip(8, 4, 80, 110);
            // A screen-sized frame placed so its right and bottom edges fall at x 79 and y 106;
            // inside the clip it draws the border of the photo box.
            drawFrame(79 - screenWidth, 106 - screenHeight, screenWidth, screenHeight);
            graphics.setColor(0xffdb98);
            graphics.fillRect(8, 4, 64, 99);
            graphics.drawImage(playerImage, 40, 103, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            drawOutlinedText("\u5b66\u751f\u8bc1", 128, 10, 0, 0xf8ed00, Graphics.TOP | Graphics.HCENTER);
            graphics.setClip(80, 35, 88, 22);
            drawOutlinedText(iApp.playerName, 128, 35, 0, 0xf8ed00, Graphics.TOP | Graphics.HCENTER);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            for (int j6 = 0; j6 < statNames.length; j6++)
                drawOutlinedText(new StringBuffer().append(statNames[j6]).append(colon).append(statValues[j6]).toString(), infoPositions[j6][0], infoPositions[j6][1], 0, 0xf8ed00, Graphics.TOP | Graphics.LEFT);

            break;
        }
        // Releases run's wait for this frame; it is reached for every gameState, including those
        // with no case.
        frameReady = 1;
        graphics = null;
    }

    // draws a blinking key button labelled with the given digit
    private void drawKeyButton(int digit, int x, int y) {
        // The button image holds two halves and switches every 3 ticks. The digit cell is drawn 4
        // px lower in the second half, so the button looks pressed.
        graphics.setClip(x, y, buttonImage.getWidth() >> 1, buttonImage.getHeight());
        graphics.drawImage(buttonImage, x - (buttonImage.getWidth() >> 1) * (tickCount / 3 % 2), y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(x + 8, y + 3 + 4 * (tickCount / 3 % 2), numberSheet.getWidth() / 10, numberSheet.getHeight());
        graphics.drawImage(numberSheet, (x + 8) - numberSheet.getWidth() / 10 * digit, y + 3 + 4 * (tickCount / 3 % 2), Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * The text is drawn four times, 1 px off in each direction, in outlineColor, then once in color
     * on top, to give an outline.
     */
    public static void drawOutlinedText(String text, int x, int y, int outlineColor, int color, int anchor) {
        // Uses the static graphics set by paint, so it can only be called while paint is running.
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Layered frame border. The four corner pieces come from cornerImage, drawn with the transforms
     * in cornerTransforms.
     */
    private void drawFrame(int x, int y, int width, int height) {
        // Builds a bevel from a blue fill and nested black, orange and yellow lines and
        // rectangles, then stamps the corner piece at each corner. cornerTransforms mirrors or
        // rotates it to fit.
        graphics.setColor(0x1e79a9);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(0);
        graphics.drawLine(x, y, x, y + height);
        graphics.drawLine(x + width, y, x + width, y + height);
        graphics.drawRect(x + 4, y, width - 8, height);
        graphics.drawRect(x + 7, y + 3, width - 14, height - 6);
        graphics.setColor(0xffaa30);
        graphics.drawLine(x + 1, y, x + 1, y + height);
        graphics.drawLine((x + width) - 1, y, (x + width) - 1, y + height);
        graphics.drawRect(x + 5, y + 1, width - 10, height - 2);
        graphics.setColor(0xffe930);
        graphics.drawLine(x + 2, y, x + 2, y + height);
        graphics.drawLine((x + width) - 2, y, (x + width) - 2, y + height);
        graphics.drawLine(x + 3, y, x + 3, y + height);
        graphics.drawLine((x + width) - 3, y, (x + width) - 3, y + height);
        graphics.drawRect(x + 6, y + 2, width - 12, height - 4);
        graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), cornerTransforms[0], x, y, Graphics.TOP | Graphics.LEFT);
        graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), cornerTransforms[1], x + width + 1, y, Graphics.TOP | Graphics.RIGHT);
        graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), cornerTransforms[2], x, y + height + 1, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawRegion(cornerImage, 0, 0, cornerImage.getWidth(), cornerImage.getHeight(), cornerTransforms[3], x + width + 1, y + height + 1, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawShade(Graphics g, int x, int y, int w, int h) {
        // drawRGB reads rows screenWidth apart from shadePixels, which is screenWidth by
        // lineHeight. The width must be at most screenWidth and the height at most lineHeight. The
        // alpha flag keeps the 0x66 translucency.
        g.drawRGB(shadePixels, 0, screenWidth, x, y, w, h, true);
    }

    /**
     * Draws a rectangle outline whose corners are cut by 2-pixel diagonals, so it looks rounded;
     * used for the pause menu box.
     */
    public void drawBorder(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.drawLine(x + 3, y, (x + width) - 4, y);
        g.drawLine(x + 3, (y + height) - 1, (x + width) - 4, (y + height) - 1);
        g.drawLine(x, y + 3, x, (y + height) - 4);
        g.drawLine((x + width) - 1, y + 3, (x + width) - 1, (y + height) - 4);
        g.drawLine(x + 2, y + 1, x + 1, y + 2);
        g.drawLine((x + width) - 3, y + 1, (x + width) - 2, y + 2);
        g.drawLine(x + 2, (y + height) - 2, x + 1, (y + height) - 3);
        g.drawLine((x + width) - 3, (y + height) - 2, (x + width) - 2, (y + height) - 3);
    }

    // splits text into lines no wider than the given width; a trailing lone punctuation mark is dropped
    public static final String[] wrapText(String text, int width) {
        // j counts the lines added to vector and sizes the returned array.
        int j = 0;
        Vector vector = new Vector();
        int k = 0;
        StringBuffer stringbuffer = new StringBuffer();
        while (k < text.length())
            if (text.charAt(k) != '\n') {
                stringbuffer.append(text.charAt(k));
                // The line is measured after each character. When it grows wider than width, the
                // last character is removed and k steps back so that character starts the next
                // line.
                int lineWidth = smallFont.stringWidth(stringbuffer.toString());
                k++;
                if (lineWidth > width)
                {
                    stringbuffer.setLength(stringbuffer.length() - 1);
                    k--;
                    vector.addElement(stringbuffer.toString());
                    stringbuffer = new StringBuffer();
                    j++;
                }
                // At the end of the text the remainder becomes the last line unless it is exactly
                // one of the listed punctuation strings, such as "." or "...". For "ab\ncd" the
                // result is "ab" and "cd".
                if (k == text.length() && stringbuffer.length() > 0 && !stringbuffer.toString().equals("\u3002") && !stringbuffer.toString().equals("\uff1f") && !stringbuffer.toString().equals("\uff01") && !stringbuffer.toString().equals(".") && !stringbuffer.toString().equals("..."))
                {
                    vector.addElement(stringbuffer.toString());
                    j++;
                }
            } else
            {
                // A newline always ends the line, even an empty one, so "\n\n" yields an empty
                // line.
                vector.addElement(stringbuffer.toString());
                stringbuffer = new StringBuffer();
                k++;
                j++;
            }

        // Copies the lines in order into a plain array.
        String as[] = new String[j];
        for (int j1 = 0; j1 < j; j1++)
            as[j1] = (String)vector.elementAt(j1);

        return as;
    }

    /**
     * Switches the player animation to set and restarts it from frame 0. Asking for the set
     * already playing leaves it running mid-cycle.
     */
    public void setActorState(int set) {
        if (set == animSet) {
            return;
        } else {
            animSet = set;
            animFrame = 0;
            animTick = 0;
            playerFrame = playerAnim.getActionFrame(animSet, animFrame);
            return;
        }
    }

    /**
     * Starts one script row. A speaker equal to the fixed marker string is replaced by
     * iApp.playerName, and the text is prefixed with the speaker and a separator and wrapped to
     * 220 px. A portrait index of -1 uses portraitPaths[2], sliding in from the right; any other
     * index selects portraitPaths[index], sliding in from the left.
     */
    public void showDialog(String speaker, String text, int index) {
        if (speaker.equals("\u6211"))
            speaker = iApp.playerName;
        inputLocked = false;
        if (index != -1) {
            dialogPortrait = loadImage(new StringBuffer().append(portraitPaths[index]).append(".png").toString());
            dialogLines = wrapText(new StringBuffer().append(speaker).append("\uff1a").append(text).toString(), screenWidth - 20);
            dialogFromLeft = true;
            portraitX = -10;
        } else
        {
            dialogPortrait = loadImage(new StringBuffer().append(portraitPaths[2]).append(".png").toString());
            dialogLines = wrapText(new StringBuffer().append(speaker).append("\uff1a").append(text).toString(), screenWidth - 20);
            dialogFromLeft = false;
            portraitX = screenWidth + 10;
        }
        // Typing restarts at the first character of the first line, and the page-end arrow image
        // is loaded for paint.
        visibleRow = 0;
        dialogLine = 0;
        charIndex = 0;
        lineDone = false;
        arrowImage = loadImage("/p.png");
        dialogActive = true;
    }

    /**
     * Frame handshake: paint, showNotify and hideNotify set it to 1, and run spins until then and
     * resets it to 0.
     */
    public static int frameReady = 0;
    public static volatile boolean running = true;
    /**
     * Paired lookup tables for mapKey: the device code at keyCodesIn[i] becomes keyCodesOut[i].
     */
    public static final byte keyCodesIn[] = {
        1, 6, 2, 5, 20, 22, 21
    };
    public static final byte keyCodesOut[] = {
        -1, -2, -3, -4, -5, -6, -7
    };
    public String helpLines[];
    public String contactLines[];
    /**
     * Wrapped help text for the three mini-games, filled when the mini-game menu opens.
     */
    public String miniGameHelp[][] = new String[3][];
    /**
     * Scroll offset of the mini-game help text, grown 2 px per frame in paint.
     */
    public int scrollY;
    public int miniGameHelpHeights[] = new int[3];
    /**
     * Paging state shared by the help page (state 4) and the second text page (state 5).
     */
    public int listTop = 0;
    public int visibleLines;
    public int lineCount;
    public static Image dialogPortrait;
    public static Image arrowImage;
    public static Image playerImage;
    public static String dialogLines[];
    /**
     * Rows of {speaker, text, portrait index}; the third element is parsed with Integer.valueOf
     * when shown.
     */
    public static String currentScript[][];
    /**
     * Index of the first dialog line on the current three-line page.
     */
    public int dialogLine;
    /**
     * Row 0–2 of the page being typed; charIndex is how many characters of it are shown.
     */
    public int visibleRow;
    public int charIndex;
    public int scriptIndex;
    /**
     * True once the current page is fully typed and a key may turn it.
     */
    public boolean lineDone;
    /**
     * dialogActive blocks training keys and chooseScript; gameActive blocks chooseScript from the
     * end of a dialog until the next activity.
     */
    public static boolean dialogActive;
    public static boolean gameActive;
    /**
     * Current horizontal centre of the sliding portrait.
     */
    private int portraitX;
    public static String menuLabels[] = {
        "\u8fd4\u56de\u6e38\u620f", "\u58f0\u97f3\uff1a", "\u4fdd\u5b58\u6e38\u620f", "\u9000\u51fa\u6e38\u620f"
    };
    /**
     * Pieces joined into the date strings of statusLine and the slot summaries.
     */
    public static String yearLabel = "\u5e74";
    public static String monthLabel = "\u6708 ";
    public static String weekLabel = "\u5468";
    public static String ordinalLabel = "\u7b2c";
    public static String spaceLabel = " ";
    /**
     * Seven names indexed by dayOfWeek 0–6.
     */
    public static String weekdayNames[] = {
        "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"
    };
    public static String statusLine;
    public static String countdownText;
    public static String timerText;
    public static String scoreText;
    /**
     * Default idle text; run restores this same value after a temporary message.
     */
    public static String tomorrowPrompt = "\u660e\u5929\u5f00\u59cb\u8981\u5e72\u4e9b\u4ec0\u4e48\uff1f";
    /**
     * Six labels in the order of statValues, statPositions and infoPositions.
     */
    public static String statNames[] = {
        "\u4f53\u529b", "\u901f\u5ea6", "\u5f39\u8df3", "\u4e2d\u6295", "3\u5206", "\u6280\u5de7"
    };
    public static String colon = ":";
    public String statBonusText[] = {
        "", "", "", "", "", ""
    };
    /**
     * Portrait image paths indexed by a script row's third element; index 2 is used for rows
     * marked -1.
     */
    public static final String portraitPaths[] = {
        "/boy", "/girl", "/me"
    };
    /**
     * Shown on the starting date; one row with portrait -1.
     */
    public String introScript[][] = {
        {
            "\u6211", "\u5317\u4eac 2008 \u5965\u8fd0\u4f1a\u5373\u5c06\u6765\u4e34\uff0c\u56fd\u5bb6\u7bee\u7403\u961f\u51b3\u5b9a 08 \u5e74 3 \u6708 30 \u65e5\u5728\u7bee\u7403\u9ad8\u6821\u91cc\u4e3e\u529e\u4e86\u4e00\u573a\u6280\u80fd\u9009\u62d4\u5927\u8d5b\uff0c\u51a0\u519b\u5c06\u5165\u9009\u56fd\u5bb6\u7bee\u7403\u961f\u3002\u4e8b\u5b9e\u4e0a\uff0c\u6211\u4ece\u5c0f\u5b66\u5f00\u59cb\u5c31\u975e\u5e38\u559c\u6b22\u6253\u7bee\u7403\u3002\u4e8e\u662f\u6211\u62a5\u540d\u53c2\u52a0\u4e86\u8fd9\u6b21\u7684\u6bd4\u8d5b\uff0c\u5e76\u4e14\u6000\u7740\u6fc0\u52a8\u7684\u5fc3\u60c5\u5f00\u59cb\u8ba1\u5212\u6211\u4e00\u5e74\u7684\u51b2\u523a\u8bad\u7ec3\u4e4b\u65c5... ", "-1"
        }
    };
    /**
     * Scripts shown on fixed dates by chooseScript.
     */
    public String lowTechScript[][] = {
        {
            "\uff1f\uff1f\uff1f", "\u4f60\u662f\u5728\u6295\u7403\u8fd8\u662f\u5728\u6f14\u6742\u6280\uff0c\u4f60\u662f\u65b0\u6765\u7684\u5427\u3002", "0"
        }, {
            "\u6211", "\u6211\uff1f", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u96be\u9053\u6211\u662f\u5728\u5bf9\u7a7a\u6c14\u8bf4\u8bdd\u4e48\uff1f", "0"
        }, {
            "\u6211", "\u54e6\uff0c\u6211\u662f\u521a\u5f00\u59cb\u8bad\u7ec3\u3002", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u4f60\u4e5f\u6253\u7b97\u53c2\u52a0\u5965\u8fd0\u7bee\u7403\u9009\u62d4\u8d5b\uff1f", "0"
        }, {
            "\u6211", "\u55ef\u3002\u600e\u4e48\u4e86\uff1f", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u5c31\u4f60\u8fd9\u6280\u672f\u4e5f\u60f3\u53c2\u52a0\uff1f\uff01\u6211\u770b\u4f60\u8fd8\u662f\u56de\u5bb6\u505a\u767d\u65e5\u68a6\u5427\uff0c\u54c8\u54c8...", "0"
        }, {
            "\u6211", "\uff08\u771f\u662f\u4e2a\u83ab\u540d\u5176\u5999\u7684\u5bb6\u4f19\uff09", "-1"
        }
    };
    public String dribbleScript[][] = {
        {
            "\uff1f\uff1f\uff1f", "\u4f60\u7684\u6280\u672f\u8fd8\u662f\u90a3\u4e48\u5dee\u3002", "0"
        }, {
            "\u6211", "\u4f60\u662f\u4e0a\u6b21\u90a3\u4e2a...", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u54fc\u54fc\uff0c\u52a8\u4f5c\u8fd8\u662f\u90a3\u4e48\u6ed1\u7a3d\u3002", "0"
        }, {
            "\u6211", "\u5207\uff0c\u4f60\u5f88\u5f3a\u5417\uff1f", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u6211\u95ed\u7740\u773c\u775b\u90fd\u80fd\u6295\u8fdb\u53bb\uff01", "0"
        }, {
            "\uff1f\uff1f\uff1f", "\u738b\u5f3a\uff0c\u4f60\u5728\u8fd9\u5440\u3002\u5bb3\u6211\u627e\u4f60\u534a\u5929\uff0c\u6821\u961f\u6bd4\u8d5b\u5feb\u5f00\u59cb\u4e86\u3002\u4f60\u78e8\u8e6d\u4ec0\u4e48\u5462\uff1f", "1"
        }, {
            "\u738b\u5f3a", "\u96ef\u96ef\u6211\u77e5\u9053\u5566\u3002\u6211\u6b63\u9017\u8fd9\u4e2a\u65b0\u6765\u7684\u767d\u75f4\u5462\uff0c\u8fd9\u5c31\u8d70\u3002", "0"
        }, {
            "\uff1f\uff1f\uff1f", "\u4e0d\u597d\u610f\u601d\u3002\u6253\u65ad\u4f60\u4eec\u8bf4\u8bdd\u3002", "1"
        }, {
            "\u6211", "\u6ca1\u5173\u7cfb\uff0c\u6ca1\u5173\u7cfb\u3002", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u90a3\u6211\u4e5f\u5f97\u8d70\u4e86\uff0c\u518d\u89c1\u3002", "1"
        }, {
            "\u6211", "\uff08\u539f\u6765\u90a3\u4e2a\u8ba8\u538c\u7684\u5bb6\u4f19\u53eb\u738b\u5f3a\u3002\uff09", "-1"
        }
    };
    public String friendScript[][] = {
        {
            "\uff1f\uff1f\uff1f", "\u8fd9\u4e48\u665a\u4e86\uff0c\u4f60\u8fd8\u5728\u7ec3\u554a\uff1f", "1"
        }, {
            "\u6211", "\u4f60\u662f\uff1f", "-1"
        }, {
            "\uff1f\uff1f\uff1f", "\u771f\u8ba8\u538c~\u4e0a\u6b21\u6211\u4eec\u89c1\u8fc7\u9762\u7684\u5440\u3002\u4f60\u5fd8\u8bb0\u4e86\u4e48\uff1f", "1"
        }, {
            "\u6211", "\u90a3\u4e2a...\u6211\u786e\u5b9e\u4e0d\u77e5\u9053\u4f60\u53eb\u4ec0\u4e48\u554a\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u563f\u563f\uff0c\u4e0a\u6b21\u6211\u5fd8\u505a\u4ecb\u7ecd\u4e86\uff0c\u6211\u53eb\u6653\u96ef\u3002", "1"
        }, {
            "\u6211", "\u6653\u96ef\uff0c\u5f88\u597d\u542c\u7684\u540d\u5b57\u554a\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u563b\u563b\uff0c\u8c22\u8c22\u3002\u4f60\u7ecf\u5e38\u6765\u8fd9\u91cc\u7ec3\u4e60\u4e48\uff1f", "1"
        }, {
            "\u6211", "\u5076\u5c14\u6765\u5427\uff0c\u4f60\u4e5f\u559c\u6b22\u7bee\u7403\u4e48\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u54ce\u5440...\u4e0d\u597d\u4e86\uff0c\u518d\u4e0d\u8d70\u5c31\u8981\u8fdf\u5230\u4e86\u3002\u6211\u4eec\u4e0b\u6b21\u5728\u804a\u54c8\u3002", "1"
        }, {
            "\u6211", "\uff08\u5475\u5475\uff0c\u771f\u662f\u4e2a\u5192\u5931\u7684\u5c0f\u53ef\u7231\u3002\uff09", "-1"
        }
    };
    public String teamScript[][] = {
        {
            "\u6211", "\uff08\u6653\u96ef\u5728\u554a\uff09\u55e8\uff01\u53c8\u89c1\u9762\u4e86\u554a\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u55e8\uff0c\u4f60\u597d\uff0c\u53c8\u6765\u7ec3\u7403\u4e86\u554a\u3002", "1"
        }, {
            "\u6211", "\u55ef\uff0c\u5bf9\u4e86\uff0c\u4e0a\u56de\u548c\u6211\u8bf4\u8bdd\u7684\u90a3\u4e2a\u7537\u7684\u662f\u4e0d\u662f\u53eb\u738b\u5f3a\u554a\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u5bf9\u5440\uff0c\u4ed6\u662f\u54b1\u6821\u7bee\u7403\u961f\u7684\u961f\u957f\u3002\u600e\u4e48\u4e86\u554a\uff1f", "1"
        }, {
            "\u6211", "\u6ca1\u4e8b\uff0c\u6211\u7ec3\u7403\u53bb\u4e86\u54c8\uff0c\u62dc\u62dc\u3002", "-1"
        }
    };
    public String fatigueScript[][] = {
        {
            "\u6653\u96ef", "\u4f60\u6700\u8fd1\u8138\u8272\u4e0d\u592a\u597d\u54e6\u3002", "1"
        }, {
            "\u6211", "\u55ef\uff0c\u6700\u8fd1\u662f\u6709\u70b9\u56db\u80a2\u9178\u75db\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u8981\u6ce8\u610f\u4f11\u606f\u54c8\uff0c\u5426\u5219\u4f1a\u751f\u75c5\u7684\uff0c\u6211\u5148\u8d70\u4e86\u3002", "1"
        }, {
            "\u6211", "\u597d\u7684\uff0c\u8c22\u8c22\u4f60\uff08\u770b\u6765\u662f\u5e94\u8be5\u591a\u4f11\u606f\u4e00\u4e0b\u4e86\uff09\u3002 ", "-1"
        }
    };
    public String restScript[][] = {
        {
            "\u6211", "\u55ef\uff0c\u6700\u8fd1\u662f\u6709\u70b9\u56db\u80a2\u9178\u75db\u3002", "-1"
        }
    };
    public String techniqueScript[][] = {
        {
            "\u6653\u96ef", "\u77e5\u9053\u4e48\uff1f\u7bee\u7403\u662f\u4e00\u9879\u7efc\u5408\u6027\u8fd0\u52a8\uff0c\u53ea\u4f1a\u4e00\u79cd\u6280\u672f\u662f\u65e0\u6cd5\u53c2\u52a0\u6bd4\u8d5b\u7684\u3002", "1"
        }, {
            "\u6211", "\u54e6\uff1f\u90a3\u4e48\u96ef\u8001\u5e08\uff0c\u600e\u4e48\u6837\u624d\u80fd\u8fdb\u5165\u56fd\u5bb6\u961f\u554a\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u54fc\uff01\u6211\u6709\u90a3\u4e48\u8001\u4e48\uff1f\u4e0d\u544a\u8bc9\u4f60\u5566\uff01", "1"
        }, {
            "\u6211", "\u522b\u522b\u522b\uff0c\u6211\u4e0d\u662f\u90a3\u4e2a\u610f\u601d\uff0c\u544a\u8bc9\u6211\u5427\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u5f53\u7136\u662f\u6bcf\u9879\u6280\u672f\u90fd\u5f88\u597d\u624d\u884c\u554a\uff0c\u81f3\u5c11\u4e0d\u80fd\u6709\u660e\u663e\u7684\u7f3a\u9677\u554a\u3002", "1"
        }, {
            "\u6211", "\u55ef\uff0c\u5176\u5b9e\u5173\u4e8e\u7bee\u7403\u7684\u4e00\u5207\u6211\u90fd\u559c\u6b22\uff0c\u53ea\u662f\u8001\u770b\u90a3\u4e9b\u5f55\u50cf\u592a\u65e0\u804a\u4e86...", "-1"
        }, {
            "\u6653\u96ef", "\u563b\u563b\uff01\u4f60\u5f53\u4f60\u662f\u5929\u624d\u5417\uff1f\u90a3\u4e9b\u90fd\u662f\u9ad8\u624b\u7684\u5f55\u50cf\uff0c\u5b66\u4e60\u4ed6\u4eec\u7684\u52a8\u4f5c\u624d\u662f\u63d0\u9ad8\u81ea\u5df1\u6280\u5de7\u7684\u6377\u5f84\u554a\u3002", "1"
        }, {
            "\u6211", "\u54e6\uff0c\u53ef\u662f\u5b9e\u5728\u662f\u70e6\u6b7b\u4e86\uff0c\u80fd\u4e0d\u80fd...", "-1"
        }, {
            "\u6653\u96ef", "\u4ec0\u4e48\u80fd\u554a\uff0c\u4e0d\u80fd\u7684\uff0c\u8d76\u7d27\u7ec3\u4e60\u53bb\uff0c\u4e0d\u8bb8\u5077\u61d2\uff01", "1"
        }
    };
    /**
     * Shared by all three challenge unlocks; the flag set in chooseScript decides which mini-game
     * follows.
     */
    public String challengeScript[][] = {
        {
            "\u738b\u5f3a", "\u542c\u8bf4\u4f60\u6700\u8fd1\u7403\u6280\u589e\u957f\u4e0d\u5c11\u3002", "0"
        }, {
            "\u6211", "\u8fd8\u884c\u5427\uff0c\u4f60\u6709\u4ec0\u4e48\u4e8b\u4e48\uff1f", "-1"
        }, {
            "\u738b\u5f3a", "\u6211\u4eec\u6765PK\u4e00\u573a\u5427\uff1f\u770b\u770b\u4f60\u73b0\u5728\u6c34\u5e73\u600e\u4e48\u6837\u3002", "0"
        }, {
            "\u6211", "PK\uff1fPK\u4ec0\u4e48\u554a\uff1f\uff1f\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u4ec0\u4e48\u4e8b\u5440\uff0c\u4f60\u4eec\u5728\u804a\u4ec0\u4e48\u5462\uff1f", "1"
        }, {
            "\u738b\u5f3a", "\u4ed6\u975e\u8981\u548c\u6211\u5207\u78cb\u4e00\u4e0b\u3002", "0"
        }, {
            "\u6653\u96ef", "\u597d\u5440\uff01\u597d\u5440\uff01\u6211\u6765\u5f53\u88c1\u5224\u3002", "1"
        }, {
            "\u6211", "\uff08\u6655\uff0c\u600e\u4e48\u53d8\u6210\u6211\u627e\u4ed6\u5207\u78cb\u4e86\uff1f\uff09", "-1"
        }
    };
    /**
     * Chosen when a story mini-game ends with tier 1 or above; loseScript is chosen for tier 0.
     */
    public String winScript[][] = {
        {
            "\u738b\u5f3a", "\u5207\uff0c\u8fd9\u6b21\u7b97\u4f60\u4fa5\u5e78\u53d6\u80dc\u3002", "0"
        }, {
            "\u6653\u96ef", "\u4ec0\u4e48\u53eb\u4fa5\u5e78\u53d6\u80dc\uff1f\u8f93\u4e86\u5c31\u662f\u8f93\u4e86\u561b\u3002", "1"
        }, {
            "\u738b\u5f3a", "\u6211\u8fd8\u6ca1\u6709\u51fa\u5168\u529b\uff0c\u8981\u4e0d\u7136...", "0"
        }, {
            "\u6653\u96ef", "\u54c8\u54c8\uff0c\u73b0\u5728\u540e\u6094\u4e86\u554a\uff1f\u665a\u5566\uff01", "1"
        }, {
            "\u738b\u5f3a", "\u54fc\uff0c\u8f93\u8fd9\u4e48\u4e00\u6b21\u534a\u6b21\u7684\u6839\u672c\u5c31\u4e0d\u7b97\u4ec0\u4e48\uff0c\u5c0f\u5b50\uff0c\u54b1\u4eec\u8d70\u7740\u77a7\uff01", "0"
        }, {
            "\u6211", "\u563b\u563b\uff0c\u4fa5\u5e78\u8fd8\u662f\u8d62\u4e86\u4e00\u70b9\u554a\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u8fd9\u5c31\u6cbe\u6cbe\u81ea\u559c\u4e86\u554a\uff01\u4e0d\u8fc7\uff0c\u4f60\u80fd\u628a\u4ed6\u6253\u8d25\uff0c\u73b0\u5728\u7684\u6c34\u5e73\u4e5f\u76f8\u5f53\u4e0d\u9519\u4e86\u561b\u3002", "1"
        }, {
            "\u6211", "\u771f\u7684\u6ca1\u4ec0\u4e48\uff0c\u53ea\u662f\u5f88\u4e13\u6ce8\u7684\u53bb\u6253\u7403\u4e86\uff0c\u6211\u771f\u7684\u597d\u559c\u6b22\u7bee\u7403\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u55ef\uff01\u4f60\u6295\u5165\u7684\u6837\u5b50\u4e5f\u6ee1\u5e05\u7684\u561b\uff0c\u7ee7\u7eed\u52a0\u6cb9\u54e6\uff01", "1"
        }
    };
    public String loseScript[][] = {
        {
            "\u6211", "\u5509\uff0c\u7ec3\u4e86\u90a3\u4e48\u4e45\uff0c\u8fd8\u662f\u8f93\u4e86\u3002", "-1"
        }, {
            "\u738b\u5f3a", "\u60f3\u8d62\u6211\uff1f\u4f60\u6839\u672c\u5c31\u6ca1\u620f\u3002\u5377\u94fa\u76d6\u56de\u5bb6\u8be5\u5e72\u5417\u5e72\u5417\u53bb\u5427\u3002", "0"
        }, {
            "\u6653\u96ef", "\u522b\u542c\u4ed6\u7684\uff0c\u4f60\u73b0\u5728\u8fdb\u6b65\u5df2\u7ecf\u5f88\u5927\u4e86\uff0c\u8fd8\u8981\u7ee7\u7eed\u52a0\u6cb9\u54e6\u3002", "1"
        }, {
            "\u6211", "\u55ef\u3002\uff08\u5979\u771f\u662f\u4e2a\u597d\u4eba\u554a\uff09", "-1"
        }
    };
    public String practiceScript[][] = {
        {
            "\u6653\u96ef", "\u5582\uff0c\u6700\u8fd1\u8fd8\u597d\u5417\uff1f", "1"
        }, {
            "\u6211", "\u8fd8\u884c\u554a\uff0c\u4e00\u76f4\u5728\u8bad\u7ec3\u554a\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u4e0b\u6708\u5e95\u5c31\u8981\u8fdb\u884c\u9009\u62d4\u8d5b\u4e86\uff0c\u4f60\u51c6\u5907\u7684\u600e\u4e48\u6837\u4e86\uff1f", "1"
        }, {
            "\u6211", "\u55ef\uff0c\u5e94\u8be5\u6ca1\u95ee\u9898\u4e86\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u8981\u5bf9\u81ea\u5df1\u6709\u81ea\u4fe1\u561b\uff01\u6211\u4e5f\u4f1a\u7ed9\u4f60\u9f13\u52b2\u52a0\u6cb9\u7684\u54e6\uff01", "1"
        }, {
            "\u6211", "\u55ef\uff0c\u8c22\u8c22\u54c8\uff01", "-1"
        }
    };
    /**
     * Shown on the final date; sets finalRound, whose activity ends with championScript or
     * announceScript depending on the stats.
     */
    public String finalScript[][] = {
        {
            "\u6211", "\uff08\u660e\u5929\u5c31\u662f\u5965\u8fd0\u7bee\u7403\u9009\u62d4\u8d5b\u7684\u65e5\u5b50\u4e86\uff0c\u4e0d\u77e5\u4e0d\u89c9\u95f4\u5df2\u7ecf\u4e3a\u4e86\u8fd9\u4e2a\u76ee\u6807\u52aa\u529b\u4e86\u4e00\u5e74\u4e86\u554a\uff0c\u660e\u5929\u4e00\u5b9a\u8981\u597d\u597d\u53d1\u6325\uff01\uff09", "-1"
        }
    };
    public String announceScript[][] = {
        {
            "\u5e7f\u64ad", "\u4e0b\u9762\u516c\u5e03\u4e00\u4e0b\u6bd4\u8d5b\u7ed3\u679c,\u672c\u5c4a\u7bee\u7403\u9009\u62d4\u8d5b\u7684\u51a0\u519b\u662f...", "-1"
        }, {
            "\u6211", "\u5509\uff0c\u7ecf\u8fc7\u4e86\u4e00\u5e74\u8f9b\u8f9b\u82e6\u82e6\u7684\u52aa\u529b\uff0c\u8fd8\u662f\u4e0d\u884c\u5417\uff1f\uff08\u6e38\u620f\u7ed3\u675f\uff09", "-1"
        }
    };
    public String championScript[][] = {
        {
            "\u5e7f\u64ad", "\u4e0b\u9762\u516c\u5e03\u4e00\u4e0b\u6bd4\u8d5b\u7ed3\u679c,\u672c\u5c4a\u7bee\u7403\u9009\u62d4\u8d5b\u7684\u51a0\u519b\u662f...", "-1"
        }, {
            "\u6211", "\u6653\u96ef\uff01\u6653\u96ef\uff01\u4f60\u542c\u5230\u4e86\u4e48\uff1f!\u54c8\u54c8\uff0c\u6211\uff0c\u6211\u662f\u7b2c\u4e00\u540d\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u5475\u5475\uff0c\u770b\u7ed9\u4f60\u7f8e\u7684\u3002\u6211\u5c31\u77e5\u9053\u4f60\u4e00\u5b9a\u884c\u7684\uff01", "1"
        }, {
            "\u6211", "\u563b\u563b\uff0c\u771f\u7684\u554a\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u50bb\u74dc\uff0c\u5f53\u7136\u5566\uff0c\u6211\u4e00\u76f4\u770b\u7740\u4f60\u5728\u90a3\u4e48\u52aa\u529b\u7684\u7ec3\u4e60\uff0c\u65e9\u5c31\u4ece\u5fc3\u91cc\u76f8\u4fe1\u4f60\u4e00\u5b9a\u53ef\u4ee5\u505a\u5230\u7684\u3002", "1"
        }, {
            "\u6211", "\u96ef\uff0c\u4f60\u771f\u597d...", "-1"
        }, {
            "\u6653\u96ef", "\u8ba8\u538c\u5566\uff0c\u80e1\u8bf4\u4ec0\u4e48\u5462...", "1"
        }, {
            "\u6211", "\u54e6\uff0c\u5bf9\u4e86\uff0c\u4eca\u665a\u548c\u6211\u4e00\u8d77\u53bb\u5e86\u795d\u5e86\u795d\u5427\u3002", "-1"
        }, {
            "\u6653\u96ef", "\u597d\u554a\uff0c\u54b1\u4eec\u5e72\u4ec0\u4e48\u53bb\uff1f", "1"
        }, {
            "\u6211", "\u5403\u996d\uff1f\u770b\u7535\u5f71\uff1f\u8fd8\u662f\u54b1\u4fe9\u5531\u6b4c\u53bb\uff1f\uff1f\uff1f", "-1"
        }, {
            "\u6653\u96ef", "\u563f\u563f\uff0c\u4f60\u662f\u5728\u7ea6\u6211\u4e48\uff1f", "1"
        }, {
            "\u6211", "\u563b\u563b...", "-1"
        }
    };
    /**
     * Help text for the three mini-games, in menuSelect order.
     */
    public String helpPages[] = {
        "\u63d0\u793a\u6d88\u5931\u524d\u6309\u5bf9\u6570\u5b574\u62166\u952e\u5373\u53ef\u5f97\u5206\uff0c\u8fde\u7eed\u6309\u5bf9\u52a0\u5206\u66f4\u9ad8\u3002", "\u63095\u952e\u505c\u6b62\u7bad\u5934\uff0c\u6309\u4f4f\u589e\u52a0\u529b\u5ea6\uff0c\u677e\u5f00\u5373\u628a\u7403\u6295\u51fa\uff0c\u4f7f\u7bad\u5934\u6307\u5411\u4e00\u5b9a\u7684\u533a\u57df\u5373\u53ef\u6295\u8fdb\u3002", "\u63092\u952e\u8d77\u8df3\uff0c\u63d0\u793a\u65f6\u63095\u952e\u628a\u7403\u6295\u51fa\u5373\u53ef\u6295\u4e2d\u3002"
    };
    /**
     * Result lines indexed by tier 0–3.
     */
    public String endingComments[] = {
        "\u54e6\uff0c\u592a\u7cdf\u7cd5\u4e86\uff01", "\u8fd8\u4e0d\u9519\u54e6\uff01", "\u5f88\u5389\u5bb3\u561b\uff01", "\u4f60\u7b80\u76f4\u5c31\u662f\u5929\u624d!"
    };
    /**
     * Screen ids: 1 logo, 2 sound prompt, 3 main menu, 4 help, 5 second text page, 6 story and
     * training, 7 load, 16 save, 17 mini-game menu, 18 exit confirm, 19 reaction game, 20 shooting
     * game, 21 jump-shot game, 22 status card.
     */
    public static byte gameState;
    /**
     * Position in the 1→4→2→5→3→6 activity cycle; values above 3 mean an activity is playing.
     */
    public static byte stage;
    public boolean jumpHeld;
    public boolean fireHeld;
    public boolean upHeld;
    public boolean leftHeld;
    /**
     * When true, keyPressed discards presses; showDialog sets it back to false.
     */
    public boolean inputLocked;
    public boolean rightHeld;
    public boolean downHeld;
    public boolean keyHeld;
    /**
     * smallFont is set on every frame and used for all text and wrapping.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final int smallFontHeight = smallFont.getHeight();
    public static final int boldFontHeight = boldFont.getHeight();
    private Thread gameThread;
    public static long frameDelay;
    /**
     * Start times in milliseconds; -1 means the timer is not running.
     */
    public static long countdownStart = -1L;
    public static long shootOverStart = -1L;
    public static long timedStart = -1L;
    public static int screenWidth;
    public static int screenHeight;
    public static Random random = new Random();
    /**
     * 0 or 1; also the index into onOffLabels for the pause menu.
     */
    public static byte soundOn = 1;
    public static final String onOffLabels[] = {
        "\u5173", "\u5f00"
    };
    public int menuIndex;
    /**
     * x and y of the one-row clip through which the menu sheet shows its selected entry.
     */
    public final int menuPos[] = {
        68, 275
    };
    public int menuFrame;
    public int roundFrames;
    public int shootFrames;
    public int timedFrames;
    public int pressScore;
    public int pressCount;
    public boolean promptReady;
    public boolean meterActive;
    public boolean releasePending;
    public boolean shootOver;
    /**
     * Power meter length in pixels, 0 up to the automatic release at 92.
     */
    public int meterPos;
    /**
     * Vertical position of the aim arrow; 192 is its rest position after each throw.
     */
    public int arrowY = 192;
    public int arrowStep = -2;
    public int maxThrows = 10;
    /**
     * 1 for a hit, 2 for a miss; it also selects the basket reaction set and the face image.
     */
    public int reactionResult;
    public int throwCount;
    public int score;
    public int consecutiveHits;
    public int meterStep;
    /**
     * stepReady lets paint advance the jump; tapReady allows a new jump; tapPending allows the
     * shot during a jump.
     */
    public boolean stepReady;
    public boolean tapReady;
    public boolean tapPending;
    public int shotScore;
    public int pumpCount;
    /**
     * Jump-shot result: 1 hit, 2 miss. It also selects the basket set and face.
     */
    public int resultKind;
    /**
     * Story end flags: finalRound during the final activity, announceRound and championRound while
     * their closing scripts play.
     */
    public boolean finalRound;
    public boolean announceRound;
    public boolean championRound;
    /**
     * Frame counter used for the logo timing and all blinking and bobbing effects.
     */
    public static int tickCount;
    /**
     * Live calendar: dayOfWeek 0–6, week 1–4, month 1–12. chooseScript matches story dates against
     * these values.
     */
    public static int year = 2007;
    public static int month = 3;
    public static int week = 4;
    public static int dayOfWeek = 6;
    /**
     * Mini-game unlocks, starting all true; loadMiniGameFlags overwrites them from storage when a
     * record exists.
     */
    public boolean miniGameOpen[] = {
        true, true, true
    };
    /**
     * Length of the reaction and jump-shot rounds in milliseconds.
     */
    public static int countdownLimit = 30000;
    public static int timedLimit = 30000;
    /**
     * Slot summaries for the load and save screens: a name and year, month, week, weekday per
     * slot, with -1 for an empty slot.
     */
    public String saveNames[] = new String[3];
    public int saveStats[][] = new int[3][4];
    public int spareCounter = 0;
    public Image hintImage;
    public Image menuSheet;
    public Image mainBackground;
    public Image wallImage;
    public Image selectorImage;
    public Image brushImage;
    public Image mballImage;
    public Image ballImage;
    public Image backImage;
    public Image backHoverImage;
    public Image chainImage;
    public Image dsImage;
    public Image dwImage;
    public final int spareOffset[] = {
        19, 21
    };
    public final int sparePosition[] = {
        65, 258
    };
    public int logoFrame;
    public Image logoImages[];
    /**
     * Pixel offsets from an icon box's top-left corner to its trainingSheet cell (menuOffset),
     * speech image (iconOffset) and digit (labelOffset).
     */
    public static final int menuOffset[] = {
        5, 7
    };
    public static final int iconOffset[] = {
        22, 20
    };
    public static final int labelOffset[] = {
        26, 57
    };
    /**
     * Stat text positions: two rows of three at y 251 and 273, 73 px apart.
     */
    public static final int statPositions[][] = {
        {9, 251}, {82, 251}, {155, 251}, {9, 273}, {82, 273}, {155, 273}
    };
    public static final int infoPositions[][] = {
        {12, 120}, {92, 120}, {12, 145}, {92, 145}, {12, 170}, {92, 170}
    };
    public Image cornerImage;
    public Image menuIcon;
    public Image trainingSheet;
    public Image stateIcon;
    public Image sysIcon;
    public Image numberSheet;
    public Image selectedIcon;
    public Image dialogBoxImage;
    public Image buttonImage;
    public Image rightArrow;
    public Image faceImages[];
    public Image roleImage;
    public Image opponentImage;
    public Image podium;
    public Image colorFrame;
    /**
     * Corner transforms in the order top-left, top-right, bottom-left, bottom-right, matching the
     * drawRegion calls in drawFrame.
     */
    public byte cornerTransforms[] = {
        javax.microedition.lcdui.game.Sprite.TRANS_NONE, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180, javax.microedition.lcdui.game.Sprite.TRANS_ROT180
    };
    public boolean menuOpen;
    public long pausedAt;
    public int pauseIndex;
    public int recordIndex;
    public int menuSelect;
    /**
     * Pause menu row height; shadePixels holds exactly this many rows.
     */
    public int lineHeight = 20;
    public int textBaseline;
    public int shadePixels[];
    /**
     * Set by keyPressed and consumed by handleInput on the next tick; lastKey holds the mapped
     * code.
     */
    public boolean keyPending;
    public int lastKey;
    public Player musicPlayer;
    public static Graphics graphics;
    /**
     * Compared in mapKey (1 selects the lookup tables) and in showNotify/hideNotify (3 leaves the
     * music alone).
     */
    public static int midiState;
    public long frameStart;
    public long sleepTime;
    public long pausedElapsed;
    public long messageStart = -1L;
    public boolean showHint;
    public boolean championScene;
    public long championSceneStart;
    public int hintOffset;
    public long frameElapsed = 0L;
    public long loopTime = 0L;
    /**
     * Index 0 is spent by training and restored by rest; indices 1–5 are the skill stats checked
     * against 300 at the final.
     */
    public int statValues[] = {
        100, 50, 50, 50, 50, 50
    };
    /**
     * Per-stat label colour and rise offset for the bonus text; a statFlash of 0 hides the label.
     */
    public int statColors[] = new int[6];
    public int statFlash[] = new int[6];
    /**
     * Current activity 1–7; selects the stat gain, the background and actor set sceneId - 1.
     */
    public int sceneId;
    public int actorX;
    public int actorY;
    /**
     * stageGoal is the activity length in frames; actorTicks is counted by paint.
     */
    public static int stageGoal;
    public static int actorTicks;
    /**
     * Animation steps of the current jump; above 10 without a shot the jump becomes a miss.
     */
    public static int jumpSteps;
    public boolean luckyRoll;
    /**
     * Which side is lit in the reaction game; run keeps them opposite.
     */
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean animatingReaction;
    public int reactionType;
    public int reactionFrame;
    public boolean restScriptFlag;
    public boolean techniqueFlag;
    public boolean challengeFlag;
    public boolean shootFlag;
    public boolean timedFlag;
    /**
     * Story challenge completion flags; chooseScript reads only index 0, but saveGame stores all
     * three.
     */
    public boolean challengeDone[] = {
        false, false, false
    };
    public boolean shootDone[] = {
        false, false, false
    };
    public boolean timedDone[] = {
        false, false, false
    };
    public boolean dialogFromLeft;
    /**
     * Player sprite and its animation position: set, frame index, ticks shown so far and the tile
     * frame to draw.
     */
    public Sprite playerAnim;
    public boolean playerFlags[];
    public int animSet;
    public int animFrame;
    public int playerFrame;
    public byte animTick;
    public boolean playerDone;
    /**
     * Basket sprite and its animation position, advanced by paint in the court scenes.
     */
    public Sprite basketAnim;
    public boolean basketFlags[];
    public int basketSet;
    public int basketFrame;
    public int basketTileFrame;
    public byte basketTick;
    public boolean basketDone;
}
