package net.midaza.harmony.gl.shaders

/**
 * A linked GL shader program, named by its [programId].
 */
open class GameShader(val programId: Int)
