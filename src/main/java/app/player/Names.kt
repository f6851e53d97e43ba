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
