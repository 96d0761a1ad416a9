/*
 * Builds OpenGL ES shader programs from vertex and fragment source strings. The generic loadShader
 * delegates to the Int overload, which compiles both stages through checkAndCompile, links them,
 * and passes the program id to a caller-supplied factory. Each failure path deletes the GL objects
 * it created and throws IllegalStateException carrying the driver's info log. Calls need a current
 * GL context on the calling thread.
 */
package net.midaza.harmony.gl.shaders

import android.opengl.GLES20
import android.opengl.GLES30

/**
 * Manages OpenGL Shaders
 */
class ShaderManager {
	fun <T: GameShader> loadShader(
			vertexShaderCode: String,
			fragmentShaderCode: String,
			createGameShader: (Int) -> T
	): T {
		val programId = loadShader(vertexShaderCode, fragmentShaderCode)

		// The factory receives the linked program id, and nothing here deletes that program
		// afterwards.
		return createGameShader.invoke(programId)
	}

	fun loadShader(vertexShaderCode: String, fragmentShaderCode: String): Int {
		val vertexShaderId = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER)
		val fragmentShaderId = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER)

		// A failed stage deletes itself; the other stage's shader object is deleted here.
		runCatching { checkAndCompile(vertexShaderId, vertexShaderCode) }.onFailure { GLES20.glDeleteShader(fragmentShaderId); throw it }
		runCatching { checkAndCompile(fragmentShaderId, fragmentShaderCode) }.onFailure { GLES20.glDeleteShader(vertexShaderId); throw it }

		val programId: Int = GLES20.glCreateProgram()

		GLES20.glAttachShader(programId, vertexShaderId)
		GLES20.glAttachShader(programId, fragmentShaderId)
		GLES20.glLinkProgram(programId)

		val shaderLinkStatus = IntArray(1)
		GLES30.glGetProgramiv(programId, GLES30.GL_LINK_STATUS, shaderLinkStatus, 0)

		if (GLES20.GL_TRUE != shaderLinkStatus[0]) {
			val dump = GLES30.glGetProgramInfoLog(programId)
			// Neither shader was deleted after compiling, so both are deleted along with the
			// program here.
			GLES30.glDeleteProgram(programId)
			GLES20.glDeleteShader(vertexShaderId)
			GLES20.glDeleteShader(fragmentShaderId)
			error("Something went wrong while compiling shader $programId! Status: ${shaderLinkStatus[0]}; Info: $dump")
		}

		// Detaching before deleting lets GL free the shader objects now; the linked program keeps
		// working without them.
		GLES20.glDetachShader(programId, vertexShaderId)
		GLES20.glDetachShader(programId, fragmentShaderId)
		GLES20.glDeleteShader(vertexShaderId)
		GLES20.glDeleteShader(fragmentShaderId)

		return programId
	}

	private fun checkAndCompile(shaderId: Int, code: String) {
		GLES20.glShaderSource(shaderId, code)
		GLES20.glCompileShader(shaderId)

		val shaderCompileStatus = IntArray(1)
		GLES30.glGetShaderiv(shaderId, GLES30.GL_COMPILE_STATUS, shaderCompileStatus, 0)

		// A failed shader deletes itself before throwing, so the caller only has to clean up the
		// other stage.
		if (GLES20.GL_TRUE != shaderCompileStatus[0]) {
			val dump = GLES30.glGetShaderInfoLog(shaderId)
			GLES30.glDeleteShader(shaderId)
			error("Something went wrong while compiling shader $shaderId! Status: ${shaderCompileStatus[0]}; Info: $dump")
		}
	}
}
