package app.player

// One class per role: the names the callers use for classes declared under another name.
typealias PlayerException = PlaybackFailure
typealias SessionException = PlaybackFailure
typealias Participant = SessionSync
typealias Dependency = SessionSync
typealias Lease = YlPreparedSession
typealias PreparedSession = YlPreparedSession
typealias SourceEntry = YlPreparedSession
typealias SessionId = SessionIdentity
typealias PendingEvent = PlayerEvent
typealias EngineSnapshot = YlEngineSnapshot
/** A seek that is still to reach the engine: valid while no newer acknowledgement has arrived. */
typealias SyncBudget = PendingSeek
typealias PlaybackRequest = PlaybackEngine
typealias AttemptCounter = Counter
typealias LeaseSnapshot = CacheKey
typealias LoadRequest = app.bridge2.LoadRequestMessage
typealias ConnectionPool = SessionManager
typealias Observer = Counter
typealias MediaSession = SurfaceProvider
typealias ErrorEvent = Failed
