/*
 * Converts player and config messages to and from Flutter's standard binary message format, using
 * one of three tag tables picked by codecKind. writeValue turns each known type into one custom
 * tag byte followed by a payload. Enums become their numeric wire value as a Long. Messages become
 * a list of their fields in position order, and the list is written by this same method, so nested
 * messages and enums inside it get their own tags. readValueOfType reverses this: it reads the
 * payload with readValue, which calls back into readValueOfType for any nested tag, then rebuilds
 * the object by list index and cast. Both ends must use the same codecKind, because tags 129 and
 * 130 mean different types in each table.
 */
package unnamed

import app.bridge2.AndroidAssessRequest
import app.bridge2.AndroidAssessmentReply
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidRetryScheduledMessage
import app.bridge2.AndroidSeekCommand
import app.bridge2.AndroidSessionCommand
import app.bridge2.AndroidSizeMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.AndroidSpeedCommand
import app.bridge2.AndroidStateDeltaMessage
import app.bridge2.AndroidStateMessage
import app.bridge2.AssessmentOutcome
import app.bridge2.BufferStrategyMessage
import app.bridge2.BufferingMessage
import app.bridge2.CapabilitiesMessage
import app.bridge2.CreateReply
import app.bridge2.CreateRequest
import app.bridge2.DecoderEvidence
import app.bridge2.DecoderMode
import app.bridge2.DecoderPolicy
import app.bridge2.DisplaySizeMessage
import app.bridge2.Engine
import app.bridge2.EngineSwitchMessage
import app.bridge2.FailureCategory
import app.bridge2.FailureMessage
import app.bridge2.FailureScope
import app.bridge2.HttpHeadersMessage
import app.bridge2.KeyValueMessage
import app.bridge2.LatencyPolicy
import app.bridge2.LoadInfo
import app.bridge2.LoadRequestMessage
import app.bridge2.LoadingStatus
import app.bridge2.Metrics
import app.bridge2.MetricsDeltaMessage
import app.bridge2.NetworkPolicyKind
import app.bridge2.NetworkPolicyMessage
import app.bridge2.PlaybackFailureMessage
import app.bridge2.PlaybackOwner
import app.bridge2.PlaybackProgressMessage
import app.bridge2.PositionMode
import app.bridge2.SourceFormat
import app.bridge2.SourceKind
import app.bridge2.TimeRangeMessage
import app.bridge2.TimelineMessage
import app.bridge2.TrackCommand
import app.bridge2.TrackMessage
import app.bridge2.TrackType
import app.bridge2.VideoConstraintsCommand
import app.bridge2.VideoConstraintsMessage
import config.ConfigMessage
import config.FlagMessage
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Flutter 与 Android 播放器之间传递消息的编解码器，codecKind 决定使用哪一组消息类型。
 */
@Suppress("UNCHECKED_CAST", "RedundantSuppression")
class PlayerMessageCodec(
    val codecKind: Int
) : StandardMessageCodec() {
    /**
     * Every branch writes one tag byte and then the payload through a recursive writeValue call.
     * readValueOfType must read the payload back under the same tag with the same shape. Values that
     * no branch matches go to the base codec unchanged.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        // codecKind is set once at construction but checked again on every call. 0 and 1 select
        // their own tables. Every other value, negative ones included, falls to the config table
        // in the last branch.
        when (codecKind) {
        0 ->         when (value) {
            is EnabledFlag -> {
                // The tag must fit in one byte. It is read back as a signed Byte, so 129 arrives
                // as -127 (129 - 256), which is why readValueOfType matches on negative values.
                stream.write(129)
                // Even a single field is wrapped in a one-entry list, which matches the it[0] read
                // in readValueOfType. The list itself is not matched by any branch, so it goes to
                // the base codec, which writes each element by calling this method again.
                writeValue(stream, listOf(value.value))
            }
            is DisabledFlag -> {
                // Tag 130 reads back as -126 (130 - 256). An EnabledFlag and a DisabledFlag that
                // carry the same value differ on the wire only in this byte.
                stream.write(130)
                writeValue(stream, listOf(value.value))
            }
            else -> super.writeValue(stream, value)
        }
        // Kind 1 uses tags 129 to 144 for enums and 145 to 177 for messages. When adding a type,
        // keep its tag here and its byte in readValueOfType in step, for example 178 here and -78
        // there.
        1 ->         when (value) {
            is SourceKind -> {
                // An enum is written as its numeric wireValue, not its name. Renaming a constant
                // leaves the bytes unchanged, but changing its wireValue changes which constant
                // the reader maps it to.
                stream.write(129)
                // toLong makes the base codec write the number in its 64-bit integer form, and the
                // reader's `as Long?` cast expects exactly that.
                writeValue(stream, value.wireValue.toLong())
            }
            is PositionMode -> {
                stream.write(130)
                writeValue(stream, value.wireValue.toLong())
            }
            is SourceFormat -> {
                stream.write(131)
                writeValue(stream, value.wireValue.toLong())
            }
            is NetworkPolicyKind -> {
                stream.write(132)
                writeValue(stream, value.wireValue.toLong())
            }
            is LatencyPolicy -> {
                stream.write(133)
                writeValue(stream, value.wireValue.toLong())
            }
            is DecoderPolicy -> {
                stream.write(134)
                writeValue(stream, value.wireValue.toLong())
            }
            is PlaybackOwner -> {
                stream.write(135)
                writeValue(stream, value.wireValue.toLong())
            }
            is AssessmentOutcome -> {
                stream.write(136)
                writeValue(stream, value.wireValue.toLong())
            }
            is LoadingStatus -> {
                stream.write(137)
                writeValue(stream, value.wireValue.toLong())
            }
            is Engine -> {
                stream.write(138)
                writeValue(stream, value.wireValue.toLong())
            }
            is TrackType -> {
                // TrackType is keyed by its value property instead of wireValue. The matching
                // branch in readValueOfType compares against it.value, so the two must keep using
                // the same property.
                stream.write(139)
                writeValue(stream, value.value.toLong())
            }
            is PlaybackProgressMessage -> {
                // Sits among the enum tags and takes the same shape: wireValue goes out, and the
                // reader looks the number up with values().
                stream.write(140)
                writeValue(stream, value.wireValue.toLong())
            }
            is DecoderMode -> {
                stream.write(141)
                writeValue(stream, value.wireValue.toLong())
            }
            is DecoderEvidence -> {
                // Like TrackType, DecoderEvidence is keyed by value, and the reader at tag -114
                // compares against it.value.
                stream.write(142)
                writeValue(stream, value.value.toLong())
            }
            is FailureCategory -> {
                stream.write(143)
                writeValue(stream, value.wireValue.toLong())
            }
            is FailureScope -> {
                // 144 is the last enum tag. The reader sees it as -112.
                stream.write(144)
                writeValue(stream, value.wireValue.toLong())
            }
            is AndroidPlayerOptionsMessage -> {
                // Messages are flattened into a list in field order. The decoder reads by
                // position, so inserting, removing or reordering an entry here needs the same
                // change to the index list in readValueOfType.
                stream.write(145)
                // The second entry, audioPolicy, is read back with a PlaybackOwner cast. Whatever
                // it holds must therefore encode through the PlaybackOwner branch (tag 135) to
                // decode without a cast failure.
                writeValue(
                    stream, listOf(
                        value.decoderPolicy,
                        value.audioPolicy,
                        value.positionUpdateIntervalMs,
                    )
                )
            }
            is CreateRequest -> {
                // options is a whole AndroidPlayerOptionsMessage placed inside the list. The base
                // list writer hands it back to this method, so the bytes run: 146, list header,
                // schemaMajor, 145, inner list.
                stream.write(146)
                writeValue(
                    stream, listOf(
                        value.schemaMajor,
                        value.options,
                    )
                )
            }
            is CreateReply -> {
                // initialState is an AndroidStateMessage, encoded under tag 171. That message in
                // turn nests a timeline, track lists, metrics and an optional failure, so one
                // reply can carry several levels of tagged values.
                stream.write(147)
                writeValue(
                    stream, listOf(
                        value.schemaMajor,
                        value.spiMajor,
                        value.channelSuffix,
                        value.textureId,
                        value.implementationName,
                        value.implementationVersion,
                        value.capabilities,
                        value.initialState,
                    )
                )
            }
            is CapabilitiesMessage -> {
                // availableEngines is a list. The base codec writes each element separately, and
                // each Engine comes back here to be tagged 138. The reader at -108 receives it as
                // a List<Engine> whose elements were already decoded.
                stream.write(148)
                writeValue(
                    stream, listOf(
                        value.deviceProfile,
                        value.availableEngines,
                        value.decoderEvidence,
                        value.maxConcurrentVideoDecoders,
                        value.maxWidth,
                        value.maxHeight,
                        value.hardwareVideoCodecs,
                        value.supportedOperations,
                    )
                )
            }
            is HttpHeadersMessage -> {
                // Both header maps go through the base codec's map encoding. Each key and value is
                // passed to writeValue one by one, so they must be types the base codec or this
                // class can write.
                stream.write(149)
                writeValue(
                    stream, listOf(
                        value.requestHeaders,
                        value.extraHeaders,
                    )
                )
            }
            is NetworkPolicyMessage -> {
                // The six limits after kind may be null. The base codec writes null as its own
                // null marker, and the reader casts those positions as Long?, so an unset limit
                // comes back as null rather than as zero.
                stream.write(150)
                writeValue(
                    stream, listOf(
                        value.kind,
                        value.connectTimeoutMs,
                        value.readTimeoutMs,
                        value.maxRetries,
                        value.retryBackoffMs,
                        value.maxConcurrentRequests,
                        value.maxCacheBytes,
                    )
                )
            }
            is AndroidSourceMessage -> {
                // headers and networkPolicy may be null and are read back with nullable casts.
                // kind, locator, positionMode and format are read back with non-null casts.
                stream.write(151)
                writeValue(
                    stream, listOf(
                        value.kind,
                        value.locator,
                        value.positionMode,
                        value.format,
                        value.headers,
                        value.networkPolicy,
                    )
                )
            }
            is VideoConstraintsMessage -> {
                // All three constraints are optional. A message with all nulls still encodes as a
                // three-entry list, so index reads on the other side stay valid.
                stream.write(152)
                writeValue(
                    stream, listOf(
                        value.maxWidth,
                        value.maxHeight,
                        value.maxBitrate,
                    )
                )
            }
            is BufferStrategyMessage -> {
                // kind is read back with a LatencyPolicy cast. It therefore travels under tag 133
                // inside this list.
                stream.write(153)
                writeValue(
                    stream, listOf(
                        value.kind,
                        value.minDurationMs,
                        value.maxDurationMs,
                        value.maxManagedBytes,
                    )
                )
            }
            is LoadInfo -> {
                // forceReload is read back as a non-null Boolean. bufferStrategy and
                // videoConstraints nest under tags 153 and 152.
                stream.write(154)
                writeValue(
                    stream, listOf(
                        value.forceReload,
                        value.startPositionMs,
                        value.bufferStrategy,
                        value.videoConstraints,
                        value.decoderPolicy,
                    )
                )
            }
            is AndroidAssessRequest -> {
                // source and options nest under tags 151 and 154. The reader requires both to be
                // non-null.
                stream.write(155)
                writeValue(
                    stream, listOf(
                        value.source,
                        value.options,
                    )
                )
            }
            is LoadRequestMessage -> {
                // loadRequestId comes first and is read back as a String at index 0. Keep it ahead
                // of source and options.
                stream.write(156)
                writeValue(
                    stream, listOf(
                        value.loadRequestId,
                        value.source,
                        value.options,
                    )
                )
            }
            is AndroidAssessmentReply -> {
                // candidateEngine and rejection may be null. The two lists in between are read
                // back as List<String>.
                stream.write(157)
                writeValue(
                    stream, listOf(
                        value.outcome,
                        value.candidateEngine,
                        value.satisfiedRequirements,
                        value.limitations,
                        value.rejection,
                    )
                )
            }
            is KeyValueMessage -> {
                // Both entries are read back as non-null Strings.
                stream.write(158)
                writeValue(
                    stream, listOf(
                        value.key,
                        value.value,
                    )
                )
            }
            is AndroidSessionCommand -> {
                // A single sessionId is wrapped in a one-entry list. AndroidSessionCommand
                // therefore has the same list shape as the commands below it, which all put
                // sessionId at index 0.
                stream.write(159)
                writeValue(stream, listOf(value.sessionId))
            }
            is AndroidSeekCommand -> {
                // positionMs is read back as a non-null Long, so a null position fails the cast on
                // decode.
                stream.write(160)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.positionMs,
                    )
                )
            }
            is AndroidSpeedCommand -> {
                // speed is read back with `as Double`. The base codec keeps integer and
                // floating-point values apart, so a payload that arrives as a whole-number Long
                // would fail that cast.
                stream.write(161)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.speed,
                    )
                )
            }
            is TrackCommand -> {
                // Both the session and track identifiers are read back as Strings.
                stream.write(162)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.trackId,
                    )
                )
            }
            is VideoConstraintsCommand -> {
                // constraints nests a VideoConstraintsMessage under tag 152 and must not be null
                // on decode.
                stream.write(163)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.constraints,
                    )
                )
            }
            is TimeRangeMessage -> {
                // Both bounds are non-null Longs. TimelineMessage uses this message as its
                // optional dvrWindow at index 7.
                stream.write(164)
                writeValue(
                    stream, listOf(
                        value.startMs,
                        value.endMs,
                    )
                )
            }
            is TimelineMessage -> {
                // Eight entries. positionMs, bufferedPositionMs, isSeekable and isLive are
                // required on decode. durationMs, isAtLiveEdge, liveOffsetMs and dvrWindow are
                // read back as nullable.
                stream.write(165)
                writeValue(
                    stream, listOf(
                        value.positionMs,
                        value.durationMs,
                        value.bufferedPositionMs,
                        value.isSeekable,
                        value.isLive,
                        value.isAtLiveEdge,
                        value.liveOffsetMs,
                        value.dvrWindow,
                    )
                )
            }
            is AndroidSizeMessage -> {
                // width and height are read back as Doubles, not Longs.
                stream.write(166)
                writeValue(
                    stream, listOf(
                        value.width,
                        value.height,
                    )
                )
            }
            is DisplaySizeMessage -> {
                // physicalSize and logicalSize each nest an AndroidSizeMessage under tag 166.
                // density is a Double and timestampMs is a Long.
                stream.write(167)
                writeValue(
                    stream, listOf(
                        value.physicalSize,
                        value.logicalSize,
                        value.density,
                        value.timestampMs,
                    )
                )
            }
            is TrackMessage -> {
                // kind is a TrackType, so it nests under tag 139 with its value number. Index 8,
                // isSelected, is the only non-null entry after kind.
                stream.write(168)
                writeValue(
                    stream, listOf(
                        value.id,
                        value.kind,
                        value.label,
                        value.language,
                        value.codec,
                        value.bitrate,
                        value.width,
                        value.height,
                        value.isSelected,
                    )
                )
            }
            is Metrics -> {
                // Eleven counters, all read back as Long?, so any of them may be absent. Their
                // positions 0 to 10 must line up with Metrics' constructor order in the reader.
                stream.write(169)
                writeValue(
                    stream, listOf(
                        value.droppedFrameCount,
                        value.renderedFrameCount,
                        value.rebufferCount,
                        value.rebufferDurationMs,
                        value.averageBitrate,
                        value.peakBitrate,
                        value.startupTimeMs,
                        value.seekCount,
                        value.bytesLoaded,
                        value.estimatedBandwidth,
                        value.errorCount,
                    )
                )
            }
            is FailureMessage -> {
                // category and scope nest as enum tags 143 and 144. code is read back as a String,
                // not a number.
                stream.write(170)
                writeValue(
                    stream, listOf(
                        value.category,
                        value.message,
                        value.detail,
                        value.isRetryable,
                        value.scope,
                        value.code,
                    )
                )
            }
            is AndroidStateMessage -> {
                // Fourteen entries, indices 0 to 13. Only loadRequestId, sessionId, geometry,
                // decoderIdentity and failure may be null on decode. The two track lists must be
                // present even when they are empty.
                stream.write(171)
                writeValue(
                    stream, listOf(
                        value.loadRequestId,
                        value.sessionId,
                        value.revision,
                        value.sequence,
                        value.status,
                        value.timeline,
                        value.geometry,
                        value.audioTracks,
                        value.videoTracks,
                        value.engine,
                        value.decoderMode,
                        value.decoderIdentity,
                        value.metrics,
                        value.failure,
                    )
                )
            }
            is AndroidStateDeltaMessage -> {
                // Each has-flag sits directly before the value it guards: isAtLiveEdge at index 7
                // follows hasIsAtLiveEdge at 6, and liveOffsetMs at 9 follows hasLiveOffsetMs at
                // 8. metrics nests under tag 173 and may be null.
                stream.write(172)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.previousRevision,
                        value.revision,
                        value.sequence,
                        value.positionMs,
                        value.bufferedPositionMs,
                        value.hasIsAtLiveEdge,
                        value.isAtLiveEdge,
                        value.hasLiveOffsetMs,
                        value.liveOffsetMs,
                        value.metrics,
                    )
                )
            }
            is MetricsDeltaMessage -> {
                // The list alternates a has-value flag and a nullable value for each metric, 22
                // entries in all. The decoder's indices 0 to 21 rely on this pairing.
                stream.write(173)
                // For example, a delta in which only seekCount is set carries true at index 14
                // with its value at 15. Each of the other ten flags is whatever its has-field
                // holds, and every value slot is written even when its flag is false.
                writeValue(
                    stream, listOf(
                        value.hasDroppedFrameCount,
                        value.droppedFrameCount,
                        value.hasRenderedFrameCount,
                        value.renderedFrameCount,
                        value.hasRebufferCount,
                        value.rebufferCount,
                        value.hasRebufferDurationMs,
                        value.rebufferDurationMs,
                        value.hasAverageBitrate,
                        value.averageBitrate,
                        value.hasPeakBitrate,
                        value.peakBitrate,
                        value.hasStartupTimeMs,
                        value.startupTimeMs,
                        value.hasSeekCount,
                        value.seekCount,
                        value.hasBytesLoaded,
                        value.bytesLoaded,
                        value.hasEstimatedBandwidth,
                        value.estimatedBandwidth,
                        value.hasErrorCount,
                        value.errorCount,
                    )
                )
            }
            is BufferingMessage -> {
                // reason is read back as a String. The three Long positions are all required.
                stream.write(174)
                writeValue(
                    stream, listOf(
                        value.reason,
                        value.positionMs,
                        value.bufferedMs,
                        value.targetMs,
                    )
                )
            }
            is AndroidRetryScheduledMessage -> {
                // Here revision comes before occurredAtMs, which is the opposite of
                // EngineSwitchMessage and PlaybackFailureMessage. The reader follows each
                // message's own order, so copying an index list between these messages swaps those
                // two fields.
                stream.write(175)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.revision,
                        value.sequence,
                        value.occurredAtMs,
                        value.retryIndex,
                        value.delayMs,
                        value.failure,
                    )
                )
            }
            is EngineSwitchMessage -> {
                // occurredAtMs comes at index 1, ahead of revision and sequence. fromEngine and
                // toEngine each nest as Engine tag 138.
                stream.write(176)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.occurredAtMs,
                        value.revision,
                        value.sequence,
                        value.fromEngine,
                        value.toEngine,
                    )
                )
            }
            is PlaybackFailureMessage -> {
                // Uses the same leading order as EngineSwitchMessage. failure at index 4 is
                // required on decode.
                stream.write(177)
                writeValue(
                    stream, listOf(
                        value.sessionId,
                        value.occurredAtMs,
                        value.revision,
                        value.sequence,
                        value.failure,
                    )
                )
            }
            else -> super.writeValue(stream, value)
        }
        else ->         when (value) {
            is ConfigMessage -> {
                // This table reuses tags 129 and 130. The same bytes decode as a ConfigMessage
                // here but as a SourceKind under codecKind 1, so the writer and reader must be
                // built with the same kind.
                stream.write(129)
                writeValue(
                    stream, listOf(
                        value.verboseLogging,
                        value.traceEnabled,
                        value.extras,
                    )
                )
            }
            is FlagMessage -> {
                // FlagMessage is read back with `as Boolean`, not `as Boolean?`, so a null value
                // encodes here but fails the cast on decode.
                stream.write(130)
                writeValue(stream, listOf(value.value))
            }
            else -> super.writeValue(stream, value)
        }
        }
    }

    /**
     * The base codec's readValue calls this method with the tag byte already consumed, and type
     * arrives as a signed Byte. For example, tag 145 is seen as -111 (145 - 256) and 177 as -79.
     * Each custom branch consumes exactly one further value from buffer, which is the list or
     * number the writer produced. Tags that no branch matches go to the base codec.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // This dispatch must choose the same table as writeValue did for the bytes being read.
        return when (codecKind) {
        0 ->         when (type) {
            (-127).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // If the payload is not a list, `as?` yields null, so the branch returns null
                    // instead of throwing. A list shorter than one entry throws on it[0], and any
                    // extra entries are ignored.
                    EnabledFlag(it[0] as Boolean?)
                }
            }
            (-126).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Mirrors tag 130 in writeValue. A null inside the list is allowed here by the
                    // Boolean? cast.
                    DisabledFlag(it[0] as Boolean?)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
        // Decoding under kind 1 by position: tag -127 to -112 are enums and -111 to -79 are
        // messages, in the same order as the writer's 129 to 177.
        1 ->         when (type) {
            (-127).toByte() -> {
                // A null payload gives a null wire value, which no wireValue equals, so the branch
                // returns null. toInt keeps only the low 32 bits of the Long: for example,
                // 4294967297 becomes 1.
                val wire = (readValue(buffer) as Long?)?.toInt()
                // values() builds a new array on each call and firstOrNull scans it in declaration
                // order. An unknown number yields null, and if two constants shared a wireValue
                // the earlier one would win.
                SourceKind.values().firstOrNull { it.wireValue == wire }
            }
            (-126).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                // Same lookup as above, for tag 130.
                PositionMode.values().firstOrNull { it.wireValue == wire }
            }
            (-125).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                SourceFormat.values().firstOrNull { it.wireValue == wire }
            }
            (-124).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                NetworkPolicyKind.values().firstOrNull { it.wireValue == wire }
            }
            (-123).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                LatencyPolicy.values().firstOrNull { it.wireValue == wire }
            }
            (-122).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                DecoderPolicy.values().firstOrNull { it.wireValue == wire }
            }
            (-121).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                PlaybackOwner.values().firstOrNull { it.wireValue == wire }
            }
            (-120).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                AssessmentOutcome.values().firstOrNull { it.wireValue == wire }
            }
            (-119).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                LoadingStatus.values().firstOrNull { it.wireValue == wire }
            }
            (-118).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                Engine.values().firstOrNull { it.wireValue == wire }
            }
            (-117).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                // Compares against value, matching the value.toLong() written for tag 139.
                TrackType.values().firstOrNull { it.value == wire }
            }
            (-116).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                // Decoded the same way as the enums around it, by scanning values() for a matching
                // wireValue.
                PlaybackProgressMessage.values().firstOrNull { it.wireValue == wire }
            }
            (-115).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                DecoderMode.values().firstOrNull { it.wireValue == wire }
            }
            (-114).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                // Compares against value, matching what the writer sent for tag 142.
                DecoderEvidence.values().firstOrNull { it.value == wire }
            }
            (-113).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                FailureCategory.values().firstOrNull { it.wireValue == wire }
            }
            (-112).toByte() -> {
                val wire = (readValue(buffer) as Long?)?.toInt()
                // -112 is tag 144, the last enum slot. Message tags start at -111.
                FailureScope.values().firstOrNull { it.wireValue == wire }
            }
            (-111).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Nested enums in the list have already been decoded by readValue, so it[0] is
                    // a DecoderPolicy instance rather than a number. A wire value that did not map
                    // to a constant arrives as null and fails this non-null cast.
                    AndroidPlayerOptionsMessage(
                        it[0] as DecoderPolicy,
                        it[1] as PlaybackOwner,
                        it[2] as Long,
                    )
                }
            }
            (-110).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // By the time this runs, readValue has already decoded the nested -111 branch,
                    // so it[1] is an AndroidPlayerOptionsMessage object and not a raw list.
                    CreateRequest(
                        it[0] as Long,
                        it[1] as AndroidPlayerOptionsMessage,
                    )
                }
            }
            (-109).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // textureId at index 3 is a Long. capabilities and initialState were rebuilt
                    // by their own branches, -108 and -85, while the outer list was read.
                    CreateReply(
                        it[0] as Long,
                        it[1] as Long,
                        it[2] as String,
                        it[3] as Long,
                        it[4] as String,
                        it[5] as String,
                        it[6] as CapabilitiesMessage,
                        it[7] as AndroidStateMessage,
                    )
                }
            }
            (-108).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // The generic list casts check only that the value is a List. Element types
                    // are not checked at this point, so a list holding the wrong element type
                    // fails later, when an element is used.
                    CapabilitiesMessage(
                        it[0] as String,
                        it[1] as List<Engine>,
                        it[2] as DecoderEvidence,
                        it[3] as Long?,
                        it[4] as Long?,
                        it[5] as Long?,
                        it[6] as List<String>,
                        it[7] as List<Any?>,
                    )
                }
            }
            (-107).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Map casts are unchecked in the same way. A non-String key or value surfaces
                    // only when it is read from the map.
                    HttpHeadersMessage(
                        it[0] as Map<String, String>,
                        it[1] as Map<String, String>,
                    )
                }
            }
            (-106).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // A wire value with no NetworkPolicyKind constant arrives as null at index 0
                    // and throws on this non-null cast. The six limits may be null.
                    NetworkPolicyMessage(
                        it[0] as NetworkPolicyKind,
                        it[1] as Long?,
                        it[2] as Long?,
                        it[3] as Long?,
                        it[4] as Long?,
                        it[5] as Long?,
                        it[6] as Long?,
                    )
                }
            }
            (-105).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // locator at index 1 must be a non-null String. headers and networkPolicy were
                    // decoded by branches -107 and -106 or arrive as null.
                    AndroidSourceMessage(
                        it[0] as SourceKind,
                        it[1] as String,
                        it[2] as PositionMode,
                        it[3] as SourceFormat,
                        it[4] as HttpHeadersMessage?,
                        it[5] as NetworkPolicyMessage?,
                    )
                }
            }
            (-104).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // All three positions accept null, so an empty constraint set round-trips as
                    // three nulls.
                    VideoConstraintsMessage(
                        it[0] as Long?,
                        it[1] as Long?,
                        it[2] as Long?,
                    )
                }
            }
            (-103).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Index 0 must hold a LatencyPolicy decoded from tag -123.
                    BufferStrategyMessage(
                        it[0] as LatencyPolicy,
                        it[1] as Long?,
                        it[2] as Long?,
                        it[3] as Long?,
                    )
                }
            }
            (-102).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // bufferStrategy and videoConstraints are non-null, so a null entry throws.
                    // startPositionMs and decoderPolicy may be null.
                    LoadInfo(
                        it[0] as Boolean,
                        it[1] as Long?,
                        it[2] as BufferStrategyMessage,
                        it[3] as VideoConstraintsMessage,
                        it[4] as DecoderPolicy?,
                    )
                }
            }
            (-101).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Both parts are required. A null source or options throws instead of
                    // returning null.
                    AndroidAssessRequest(
                        it[0] as AndroidSourceMessage,
                        it[1] as LoadInfo,
                    )
                }
            }
            (-100).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // The index order is loadRequestId, source, options, matching the writer's
                    // list for tag 156.
                    LoadRequestMessage(
                        it[0] as String,
                        it[1] as AndroidSourceMessage,
                        it[2] as LoadInfo,
                    )
                }
            }
            (-99).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Indices 2 and 3 must be lists even when they are empty. Null is accepted
                    // only at indices 1 and 4.
                    AndroidAssessmentReply(
                        it[0] as AssessmentOutcome,
                        it[1] as Engine?,
                        it[2] as List<String>,
                        it[3] as List<String>,
                        it[4] as FailureMessage?,
                    )
                }
            }
            (-98).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Both positions must be non-null Strings.
                    KeyValueMessage(
                        it[0] as String,
                        it[1] as String,
                    )
                }
            }
            (-97).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Reads the one-entry list written for tag 159.
                    AndroidSessionCommand(
                        it[0] as String,
                    )
                }
            }
            (-96).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // positionMs must arrive as a Long. A Double from the other side would fail
                    // this cast.
                    AndroidSeekCommand(
                        it[0] as String,
                        it[1] as Long,
                    )
                }
            }
            (-95).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Rebuilds the speed command. Index 1 is cast to Double.
                    AndroidSpeedCommand(
                        it[0] as String,
                        it[1] as Double,
                    )
                }
            }
            (-94).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Rebuilds the track command from two Strings.
                    TrackCommand(
                        it[0] as String,
                        it[1] as String,
                    )
                }
            }
            (-93).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Index 1 was decoded by the -104 branch before this cast.
                    VideoConstraintsCommand(
                        it[0] as String,
                        it[1] as VideoConstraintsMessage,
                    )
                }
            }
            (-92).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Both bounds are required Longs.
                    TimeRangeMessage(
                        it[0] as Long,
                        it[1] as Long,
                    )
                }
            }
            (-91).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Casts follow the nullability listed for the writer's tag 165, with dvrWindow
                    // rebuilt by the -92 branch.
                    TimelineMessage(
                        it[0] as Long,
                        it[1] as Long?,
                        it[2] as Long,
                        it[3] as Boolean,
                        it[4] as Boolean,
                        it[5] as Boolean?,
                        it[6] as Long?,
                        it[7] as TimeRangeMessage?,
                    )
                }
            }
            (-90).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Both dimensions are cast to Double.
                    AndroidSizeMessage(
                        it[0] as Double,
                        it[1] as Double,
                    )
                }
            }
            (-89).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Indices 0 and 1 were rebuilt by the -90 branch. density is a Double and
                    // timestampMs is a Long.
                    DisplaySizeMessage(
                        it[0] as AndroidSizeMessage,
                        it[1] as AndroidSizeMessage,
                        it[2] as Double,
                        it[3] as Long,
                    )
                }
            }
            (-88).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Index 1 must be a TrackType decoded from -117, and index 8 must be a
                    // non-null Boolean.
                    TrackMessage(
                        it[0] as String,
                        it[1] as TrackType,
                        it[2] as String?,
                        it[3] as String?,
                        it[4] as String?,
                        it[5] as Long?,
                        it[6] as Long?,
                        it[7] as Long?,
                        it[8] as Boolean,
                    )
                }
            }
            (-87).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Every counter accepts null, so any subset of metrics can be absent.
                    Metrics(
                        it[0] as Long?,
                        it[1] as Long?,
                        it[2] as Long?,
                        it[3] as Long?,
                        it[4] as Long?,
                        it[5] as Long?,
                        it[6] as Long?,
                        it[7] as Long?,
                        it[8] as Long?,
                        it[9] as Long?,
                        it[10] as Long?,
                    )
                }
            }
            (-86).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Category and scope must have matched known constants. Any unknown wire value
                    // becomes null there and fails these casts.
                    FailureMessage(
                        it[0] as FailureCategory,
                        it[1] as String,
                        it[2] as String,
                        it[3] as Boolean,
                        it[4] as FailureScope,
                        it[5] as String,
                    )
                }
            }
            (-85).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Fourteen casts in writer order. Indices 5, 9, 10 and 12 are nested objects
                    // that must not be null.
                    AndroidStateMessage(
                        it[0] as String?,
                        it[1] as String?,
                        it[2] as Long,
                        it[3] as Long,
                        it[4] as LoadingStatus,
                        it[5] as TimelineMessage,
                        it[6] as DisplaySizeMessage?,
                        it[7] as List<TrackMessage>,
                        it[8] as List<TrackMessage>,
                        it[9] as Engine,
                        it[10] as DecoderMode,
                        it[11] as String?,
                        it[12] as Metrics,
                        it[13] as FailureMessage?,
                    )
                }
            }
            (-84).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // The has-flags at 6 and 8 are non-null Booleans. The values they guard, at 7
                    // and 9, may be null.
                    AndroidStateDeltaMessage(
                        it[0] as String,
                        it[1] as Long,
                        it[2] as Long,
                        it[3] as Long,
                        it[4] as Long?,
                        it[5] as Long?,
                        it[6] as Boolean,
                        it[7] as Boolean?,
                        it[8] as Boolean,
                        it[9] as Long?,
                        it[10] as MetricsDeltaMessage?,
                    )
                }
            }
            (-83).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Even indices are the non-null has-flags and odd indices are their nullable
                    // Long values, 11 pairs in all.
                    MetricsDeltaMessage(
                        it[0] as Boolean,
                        it[1] as Long?,
                        it[2] as Boolean,
                        it[3] as Long?,
                        it[4] as Boolean,
                        it[5] as Long?,
                        it[6] as Boolean,
                        it[7] as Long?,
                        it[8] as Boolean,
                        it[9] as Long?,
                        it[10] as Boolean,
                        it[11] as Long?,
                        it[12] as Boolean,
                        it[13] as Long?,
                        it[14] as Boolean,
                        it[15] as Long?,
                        it[16] as Boolean,
                        it[17] as Long?,
                        it[18] as Boolean,
                        it[19] as Long?,
                        it[20] as Boolean,
                        it[21] as Long?,
                    )
                }
            }
            (-82).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // All four fields are required, with reason as a String.
                    BufferingMessage(
                        it[0] as String,
                        it[1] as Long,
                        it[2] as Long,
                        it[3] as Long,
                    )
                }
            }
            (-81).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Index 1 is revision and index 3 is occurredAtMs in the writer, so the two
                    // Long slots are not interchangeable even though they share a type.
                    AndroidRetryScheduledMessage(
                        it[0] as String,
                        it[1] as Long,
                        it[2] as Long,
                        it[3] as Long,
                        it[4] as Long,
                        it[5] as Long,
                        it[6] as FailureMessage,
                    )
                }
            }
            (-80).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Index 1 is occurredAtMs here. Both engines must decode to known constants.
                    EngineSwitchMessage(
                        it[0] as String,
                        it[1] as Long,
                        it[2] as Long,
                        it[3] as Long,
                        it[4] as Engine,
                        it[5] as Engine,
                    )
                }
            }
            (-79).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Same leading order as EngineSwitchMessage. failure is required.
                    PlaybackFailureMessage(
                        it[0] as String,
                        it[1] as Long,
                        it[2] as Long,
                        it[3] as Long,
                        it[4] as FailureMessage,
                    )
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
        else ->         when (type) {
            (-127).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Under the config table, -127 means ConfigMessage. Both flags are required
                    // Booleans and extras is an unchecked Map cast.
                    ConfigMessage(
                        it[0] as Boolean,
                        it[1] as Boolean,
                        it[2] as Map<String, String>,
                    )
                }
            }
            (-126).toByte() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    // Reads the one-entry list written for tag 130 in the config table.
                    FlagMessage(it[0] as Boolean)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
        }
    }
}
