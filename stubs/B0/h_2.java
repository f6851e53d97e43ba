// Stand-in for a media3 type under its short name (the sample I.n_2 reads); only named, never built.
package B0;

public class h_2 {
}
