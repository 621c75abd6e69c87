/*
 * A CompressionWindow whose four constructors pass their arguments straight to the matching parent
 * constructors, adding no state or behaviour of its own.
 */
package app.valdatec;

/**
 * Finally there is no difference between Transfo and Compressor
 */
public final class TransfoElement extends CompressionWindow {

	public TransfoElement() {
		super();
	}
	
	public TransfoElement(ProjetDemo pD) {
		super(pD);
	}
	
	public TransfoElement(String name, ProjetDemo pD, Stream inStream, Stream outStream) {
		super(name, pD, inStream, outStream);
	}

	public TransfoElement(String name, ProjetDemo pD, Stream inStream, Stream outStream, String desc) {
		super(name, pD, inStream, outStream,desc);
	}
	
}
