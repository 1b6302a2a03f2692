package digi.digichat;

// Sends a chat broadcast to a room (0 all rooms, else the room's place + 1).
public interface Broadcaster {
	/**
	 * roomNumber counts from 1 for real rooms, so 0 never names a single room.
	 */
	void broadcast(String nick, String message, int roomNumber);
}
