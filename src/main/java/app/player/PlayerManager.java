/*
 * Creates and releases video players for the Flutter side. createPlayer builds a texture, a
 * PlayerSession and a VideoPlayer, registers the host API under a new id and records the player in
 * pendingPlayers. releasePlayer turns a recorded player into one release job, and dispose shuts
 * the lease pool and releases every player still recorded. All players share the SessionManager
 * leases and the audio focus controller, and coroutine work runs in one supervisor scope on the
 * main dispatcher. The action gate is invoked before each create and before each forEachPlayer
 * callback.
 */
package app.player;

import app.bridge.PluginBridge;
import app.bridge2.AndroidPlayerFactoryApi;
import app.bridge2.AndroidPlayerHostApi;
import app.bridge2.AndroidPlayerHostApis;
import app.bridge2.AndroidPlayerOptionsMessage;
import app.bridge2.AndroidStateMessage;
import app.bridge2.ApiError;
import app.bridge2.CapabilitiesMessage;
import app.bridge2.CreateReply;
import app.bridge2.CreateRequest;
import app.bridge2.FailureMessage;
import app.bridge2.FailureScope;
import app.checks.SourceChecks;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import unnamed.MainThreadCheck;

/**
 * Tracks created players in pendingPlayers until releasePlayer moves them into releaseJobs as release
 * jobs. The registry is keyed by player id.
 */
public final class PlayerManager implements AndroidPlayerFactoryApi {
    public final PlayerDependencies dependencies;
    public final PluginBridge failures;
    public final CoroutineDispatcher dispatcher;
    public final Function0 action;
    public final CoroutineScope scope;
    public final TextureRegistry textures;
    /**
     * Maps a player id to its release job. releasePlayer looks here first, so a second call for
     * the same id returns the job already running.
     */
    public final LinkedHashMap releaseJobs;
    public final LinkedHashMap pendingPlayers;
    public final BinaryMessenger messenger;
    public final SessionManager leases;
    /** The audio focus all players share; each player core takes part in it. */
    public final AudioFocusController focus;
    /**
     * Numbers player ids from 1. It is bumped on every create that reaches id generation, even if
     * that create fails later.
     */
    public long nextId;
    /**
     * When true, createPlayer calls stopPlayback() on each new session before wrapping it.
     */
    public boolean started;
    /**
     * Set once by dispose. After that, createPlayer fails with PLAYER_DISPOSED and dispose returns
     * at once.
     */
    public boolean disposed;

    public PlayerManager(BinaryMessenger messenger, TextureRegistry textures, PlayerDependencies dependencies, PluginBridge pluginBridge) {
        CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        MainThreadCheck gate = new MainThreadCheck(2);
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        Intrinsics.checkNotNullParameter(textures, "textures");
        Intrinsics.checkNotNullParameter(pluginBridge, "failures");
        Intrinsics.checkNotNullParameter(mainDispatcher, "dispatcher");
        this.messenger = messenger;
        this.textures = textures;
        this.dependencies = dependencies;
        this.failures = pluginBridge;
        this.dispatcher = mainDispatcher;
        this.action = gate;
        this.pendingPlayers = new LinkedHashMap();
        // The SupervisorJob keeps one failing release job from cancelling the others in this
        // scope.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(this.dispatcher));
        this.releaseJobs = new LinkedHashMap();
        this.nextId = 1L;
        this.leases = new SessionManager(this.dispatcher);
        // Built once and handed to every session that createPlayer makes.
        this.focus = (AudioFocusController) new util.sequences.DeferredAction(4, dependencies).invoke();
    }

    public final Job releasePlayer(String playerId, boolean reportAll) {
        LinkedHashMap jobs = this.releaseJobs;
        Job existingJob = (Job) jobs.get(playerId);
        // A release already in flight is returned as is, so releasing is idempotent per id while
        // its job is recorded.
        if (existingJob != null) {
            return existingJob;
        }
        VideoPlayer videoPlayer = (VideoPlayer) this.pendingPlayers.remove(playerId);
        // Unknown or already-released ids return null and start nothing.
        if (videoPlayer == null) {
            return null;
        }
        TextureRegistry.SurfaceTextureEntry texture = videoPlayer.texture;
        PlayerSession core = videoPlayer.session;
        // The player's errors are gathered now and passed to the task together with its session
        // and texture.
        List errors = videoPlayer.collectErrors();
        RendererDisposeTask releaseTask = new RendererDisposeTask(errors, core, texture, reportAll, this);
        // The job is started lazily, so it is stored in releaseJobs and its completion callback is
        // attached before any of its work can run.
        Deferred job = BuildersKt.async(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, releaseTask);
        jobs.put(playerId, job);
        SessionCleanupAction removalCallback = new SessionCleanupAction(this, playerId, 0);
        job.invokeOnCompletion(removalCallback);
        job.start();
        return job;
    }

    @Override
    public final CreateReply createPlayer(CreateRequest request) {
        List errors;
        AndroidPlayerOptionsMessage options = request.options;
        long intervalMs = options.positionUpdateIntervalMs;
        PlayerSession core = null;
        VideoPlayer videoPlayer = null;
        TextureRegistry.SurfaceTextureEntry texture = null;
        try {
            // The gate runs first, so if it throws, no state has changed.
            this.action.invoke();
            if (this.disposed) {
                throw new PlaybackFailure(ErrorCode.PLAYER_DISPOSED);
            }
            // Only schema major version 2 is accepted; anything else fails with
            // UNSUPPORTED_SCHEMA.
            if (request.schemaMajor != 2L) {
                throw new PlaybackFailure(ErrorCode.UNSUPPORTED_SCHEMA);
            }
            SourceChecks.checkedInt(intervalMs, true);
            PlayerDependencies dependencies = this.dependencies;
            dependencies.getClass();
            SourceChecks.checkedInt(intervalMs, true);
            // The dependencies' shared counter is incremented and its new value numbers the
            // session; for example, 0 becomes 1 for the first session.
            long sessionNumber = dependencies.counter + 1;
            dependencies.counter = sessionNumber;
            // Ids look like "p1-" followed by a random UUID. The counter part is unique within
            // this manager, and the UUID keeps ids apart even between managers.
            String playerId = "p" + this.nextId++ + "-" + UUID.randomUUID();
            texture = this.textures.createSurfaceTexture();
            SurfaceProvider surfaceHolder = new SurfaceProvider(texture);
            core = new PlayerSession(sessionNumber, options, surfaceHolder, new EngineFactory(dependencies, 9, options), (CoroutineDispatcher) dependencies.dispatcher, (Function0) new PlayerFunction(4, dependencies));
            SessionManager leases = this.leases;
            Intrinsics.checkNotNullParameter(leases, "leases");
            // A fresh session must not already hold a current session; otherwise an
            // IllegalStateException is thrown.
            if (core.currentSession != null) {
                throw new IllegalStateException("Check failed.");
            }
            core.leases = leases;
            core.focus = this.focus;
            if (this.started) {
                core.stopPlayback();
            }
            videoPlayer = new VideoPlayer(playerId, texture, this.messenger, core, this.failures, this.dispatcher, this.action, new PlayerEventSender(this, playerId, null, 8), new PlayerAction(this, 5, playerId), new SessionCleanupAction(this, playerId, 1));
            long textureId = texture.id();
            CapabilitiesMessage capabilities = core.sessionConfig;
            AndroidStateMessage initialState = core.stateBroadcaster.state;
            // The reply carries the two schema numbers, the new id, the texture id for the Flutter
            // view, the plugin name and version, and the session's capabilities and initial state.
            CreateReply createReply = new CreateReply(2L, 2L, playerId, textureId, "yl_player_android", "0.2.0", capabilities, initialState);
            AndroidPlayerHostApi.hostApis.getClass();
            AndroidPlayerHostApis.setUp(this.messenger, videoPlayer, playerId);
            // The player is recorded only after the host API is set up, so any earlier throw
            // leaves it unregistered, with only its texture to release in the catch below.
            this.pendingPlayers.put(playerId, videoPlayer);
            return createReply;
        } catch (Throwable th) {
            // On failure, errors come from the half-built player when one exists, or an empty
            // fallback otherwise. A texture, if one was allocated, is released asynchronously with
            // reportAll set to true.
            if (videoPlayer != null) {
                errors = videoPlayer.collectErrors();
            } else {
                errors = null;
            }
            if (errors == null) {
                errors = EmptyList.INSTANCE;
            }
            if (texture != null) {
                BuildersKt.async(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, new RendererDisposeTask(errors, core, texture, true, this)).start();
            }
            FailureMessage errorInfo = this.failures.toErrorInfo(th, FailureScope.PLAYER);
            // The failure is mapped for player scope and rethrown as an ApiError carrying the
            // mapped code, message and details.
            throw new ApiError(errorInfo.code, errorInfo.message, errorInfo);
        }
    }

    public final void dispose() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        SessionManager leases = this.leases;
        LinkedHashMap jobs = leases.jobs;
        // The lease pool is switched off once. Its sequence is bumped, c(null) is called on each
        // job in jobsByParticipant, and a ReleaseParticipantJob is launched for every participant gathered
        // below.
        if (leases.enabled) {
            leases.enabled = false;
            leases.generation++;
            Iterator it = CollectionsKt.toList(jobs.keySet()).iterator();
            while (it.hasNext()) {
                ((Job) it.next()).cancel(null);
            }
            // Participants from all four sources are merged with nulls dropped and duplicates
            // removed, so each one is released once even if it sits in several collections.
            Iterable participants = CollectionsKt.distinct(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOfNotNull(new SessionSync[]{leases.pendingParticipant, leases.currentParticipant}), jobs.values()), leases.participants), leases.completions.keySet()));
            leases.pendingParticipant = null;
            Iterator it2 = participants.iterator();
            while (it2.hasNext()) {
                BuildersKt.launch(leases.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReleaseParticipantJob((SessionSync) it2.next()));
            }
        }
        // Every still-pending player is handed to releasePlayer with reportAll true. That moves it out of
        // pendingPlayers.
        Iterator it3 = CollectionsKt.toList(this.pendingPlayers.keySet()).iterator();
        // The ids are copied first because releasePlayer removes entries from pendingPlayers
        // during this loop.
        while (it3.hasNext()) {
            String playerId = (String) it3.next();
            Intrinsics.checkNotNull(playerId);
            releasePlayer(playerId, true);
        }
    }

    /**
     * Runs the callback on each pending player's session. A throw is reported to failures and that
     * player is passed to releasePlayer, while the loop goes on with the rest.
     */
    public final void forEachPlayer(kotlin.jvm.functions.Function1 callback) {
        // The loop walks a copy of the values, because a failing callback leads releasePlayer to
        // remove that entry.
        Iterator it = CollectionsKt.toList(this.pendingPlayers.values()).iterator();
        while (it.hasNext()) {
            VideoPlayer videoPlayer = (VideoPlayer) it.next();
            try {
                this.action.invoke();
                callback.invoke(videoPlayer.session);
            } catch (Throwable th) {
                this.failures.onError(th);
                releasePlayer(videoPlayer.id, true);
            }
        }
    }
}
