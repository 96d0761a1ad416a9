package net.midaza.harmony.gl.shaders

import android.opengl.GLES31

/**
 * A linked GL shader program, named by its [programId].
 */
open class GameShader(val programId: Int)

/**
 * Makes this program current before running block, so uniforms set inside apply to it.
 */
fun <T: GameShader> T.bind(block: (T) -> Unit) {
	GLES31.glUseProgram(this.programId)
	block.invoke(this)
}
