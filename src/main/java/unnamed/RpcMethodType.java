/*
 * Lists four ways an RPC method can stream its request and response, plus UNKNOWN.
 */
package unnamed;

public enum RpcMethodType
{
	UNARY,
	CLIENT_STREAMING,
	SERVER_STREAMING,
	BIDI_STREAMING,
	UNKNOWN
}
