// Stand-in for a media3 type under its short name (the format I.n_2.b reads); only named, never built.
package e0;

public class h_2 {
}
