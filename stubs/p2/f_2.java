package p2;

/** Stand-in for Flutter's BinaryMessenger under its short name; the members are in messaging.Messenger. */
public interface f_2 extends messaging.Messenger {
}
